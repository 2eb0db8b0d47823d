/* Replacement for the z.com utility library (not to be had): logging. */
package z.com.basic;

public class Log {
	private static final String TAG = "z.com";

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
