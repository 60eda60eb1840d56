/*
 * ProgressDialog subclass whose static show builds, configures and displays the dialog in one
 * call. The caller keeps the returned instance and must dismiss it, as PayPalTask does in
 * onPostExecute.
 */
package fensatec.android.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Hộp chờ với vòng quay, hiện ngay khi gọi show().
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		// Non-cancelable, so the back key cannot close it while work is running.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
