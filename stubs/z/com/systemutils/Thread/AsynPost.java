/* Replacement for the z.com utility library (not to be had): posts form parameters over HTTP off
 * the main thread and hands the callback, on the main thread, "2" (no network, no connection),
 * "3" (an error status) or the body. */
package z.com.systemutils.Thread;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import z.com.basic.Log;
import z.com.systemutils.InitMainApplication;

public class AsynPost extends AsyncTask<Void, Void, String> {
	public static final String NO_NET = "2";
	public static final String SERVER_ERROR = "3";
	private final String url;
	private final Map<String, String> params;
	private final CompleteFuncData func;

	/** cacheTime is kept for the callers' sake; replies are never cached. */
	public AsynPost(String url, Map<String, String> params, int cacheTime, CompleteFuncData func) {
		this.url = url;
		this.params = params;
		this.func = func;
	}

	@Override
	protected String doInBackground(Void... v) {
		if (!InitMainApplication.gethaveNet()) {
			return NO_NET;
		}
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey().length() == 0) {
					continue;
				}
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			return send(conn, body.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(url + " " + e);
			return NO_NET;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		func.success(result);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}

	/** Writes the body and reads the answer: the body, or "3" for an error status. */
	static String send(HttpURLConnection conn, byte[] body) throws IOException {
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() >= 400) {
				return SERVER_ERROR;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
