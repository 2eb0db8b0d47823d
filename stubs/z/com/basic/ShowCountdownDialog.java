/* Replacement for the z.com utility library (not to be had): one progress dialog that closes
 * itself after its seconds with a toast of its failure text. Callable from any thread. */
package z.com.basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

public class ShowCountdownDialog {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static ProgressDialog dialog;
	private static Runnable timeout;

	public static void showDialog(final Activity activity, final String msg, final String failMsg, final int seconds) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				hideNow();
				if (activity == null || activity.isFinishing()) {
					return;
				}
				dialog = new ProgressDialog(activity);
				dialog.setMessage(msg);
				dialog.setCancelable(true);
				dialog.show();
				timeout = new Runnable() {
					@Override
					public void run() {
						if (hideNow()) {
							ShowToast.showText(failMsg);
						}
					}
				};
				MAIN.postDelayed(timeout, seconds * 1000L);
			}
		});
	}

	public static void hideDialog() {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				hideNow();
			}
		});
	}

	/** Closes the dialog; true when one was showing. */
	private static boolean hideNow() {
		if (timeout != null) {
			MAIN.removeCallbacks(timeout);
			timeout = null;
		}
		boolean showing = dialog != null && dialog.isShowing();
		if (showing) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				Log.e(e.toString());
			}
		}
		dialog = null;
		return showing;
	}
}
