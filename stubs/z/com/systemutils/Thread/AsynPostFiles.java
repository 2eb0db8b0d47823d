/* Replacement for the z.com utility library (not to be had): posts one file as multipart form
 * data under its field name, off the main thread; the listener gets, on the main thread, the
 * reply, or "2"/"3" as AsynPost gives them. */
package z.com.systemutils.Thread;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import z.com.basic.Log;
import z.com.systemutils.InitMainApplication;

public class AsynPostFiles extends AsyncTask<Void, Void, String> {
	private static final String BOUNDARY = "----zAsynPostFiles";
	private final String url;
	private final File file;
	private final UploadImageListener listener;
	private final Map<String, String> fields = new HashMap<String, String>();
	private final String fileField;

	/**
	 * fileField names the file's part; params, fileType, fileKind and name go along as form
	 * fields ("fileType", "fileKind", "name") where given. num and context are kept for the
	 * callers' sake.
	 */
	public AsynPostFiles(String url, File file, UploadImageListener listener, int num, Context context,
			Map<String, String> params, String fileField, String fileType, String fileKind, String name) {
		this.url = url;
		this.file = file;
		this.listener = listener;
		this.fileField = fileField;
		if (params != null) {
			fields.putAll(params);
		}
		fields.put("fileType", fileType);
		fields.put("fileKind", fileKind);
		fields.put("name", name);
	}

	@Override
	protected String doInBackground(Void... v) {
		if (!InitMainApplication.gethaveNet()) {
			return AsynPost.NO_NET;
		}
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (e.getValue() != null && e.getValue().length() > 0) {
					body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				body.write(b, 0, n);
			}
			in.close();
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			HttpURLConnection conn = AsynPost.open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			return AsynPost.send(conn, body.toByteArray());
		} catch (IOException e) {
			Log.e(url + " " + e);
			return AsynPost.NO_NET;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.uploadImageSuccess(result);
	}
}
