/* Replacement for the z.com utility library (not to be had): toasts from any thread. */
package z.com.basic;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

public class ShowToast {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void showText(final String text) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showText(int resId) {
		showText(InitMainApplication.getContext().getString(resId));
	}
}
