/* Replacement for the z.com utility library (not to be had): page navigation. */
package z.com.basic;

import android.app.Activity;
import android.content.Intent;

public class PageHelper {
	/** Opens the screen of the target's class. */
	public static void startActivity(Activity from, Activity target) {
		from.startActivity(new Intent(from, target.getClass()));
	}
}
