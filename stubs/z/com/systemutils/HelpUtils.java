/* Replacement for the z.com utility library (not to be had): small helpers. */
package z.com.systemutils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HelpUtils {
	private static final AtomicInteger ONLY_ONE = new AtomicInteger(0x7f0f0000);

	/** False for null, JSON null, blank or "null" text, and empty collections and maps. */
	public static boolean isnotNull(Object o) {
		if (o == null || o == JSONObject.NULL) {
			return false;
		}
		if (o instanceof CharSequence) {
			String s = o.toString().trim();
			return s.length() > 0 && !"null".equals(s);
		}
		if (o instanceof Collection) {
			return !((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return !((Map<?, ?>) o).isEmpty();
		}
		return true;
	}

	/** A number no other call returns, for view ids. */
	public static int getIntOnlyOne() {
		return ONLY_ONE.incrementAndGet();
	}

	/** The key a screen's socket count is kept under. */
	public static String getSfromI(String id) {
		return "socket_" + id;
	}

	public static File getFileformpathandsave(String path) {
		return new File(path);
	}
}
