/* Replacement for the z.com utility library (not to be had): a dialog asking for one line of text,
 * shown over the screen in front (InitMainApplication.RUNNINGContext). */
package z.ui.extend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.CompleteFuncData;

public class ShowDialog {
	/** okText empty means "确定"; the entered text goes to func. */
	public static AlertDialog showEditDialog(String title, String msg, String hint, String text, String okText,
			boolean cancelable, final CompleteFuncData func) {
		final EditText edit = new EditText(InitMainApplication.RUNNINGContext);
		edit.setHint(hint);
		edit.setText(text);
		AlertDialog dialog = new AlertDialog.Builder(InitMainApplication.RUNNINGContext).setTitle(title).setMessage(msg)
				.setView(edit).setCancelable(cancelable)
				.setPositiveButton(okText.length() > 0 ? okText : "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						func.success(edit.getText().toString().trim());
					}
				}).create();
		dialog.show();
		return dialog;
	}
}
