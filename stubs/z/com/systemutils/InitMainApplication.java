/* Replacement for the z.com utility library (not to be had): the Application and the static
 * registers the app's files use. */
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class InitMainApplication extends Application {
	private static Context context;
	/** The screen in front. */
	public static Context RUNNINGContext;
	public static HashMap<String, Object> STATICMAP = new HashMap<String, Object>();
	/** Screens that closeApp finishes. */
	public static ArrayList<Activity> allACTIVITY = new ArrayList<Activity>();
	public static String nowactivity = "";

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static boolean gethaveNet() {
		return gethaveNet(context);
	}

	public static boolean gethaveNet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
