/* Replacement for the z.com utility library (not to be had): date texts. */
package z.com.basic;

import java.util.Calendar;

public class zDataUtil {
	public static String getCurrentYear() {
		return "" + Calendar.getInstance().get(Calendar.YEAR);
	}

	/** The month without a leading zero, "3" for March. */
	public static String getCurrentMonth() {
		return "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
	}
}
