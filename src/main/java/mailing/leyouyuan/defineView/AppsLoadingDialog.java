/*
 * Shows a modal loading dialog whose label holds a fixed loading text, a caller string or a
 * percentage, and reports a back press to an optional listener. The views exist only after
 * onCreate, which Dialog runs on the first show. So each show variant first stores its text in
 * message, and onCreate then copies it into the label.
 */
package mailing.leyouyuan.defineView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import mailing.leyouyuan.Activity.R;

/**
 * 自定义加载对话框
 * 
 */
public class AppsLoadingDialog extends Dialog {

	/**
	 * Pending label text, kept here because the views are null until onCreate.
	 */
	private String message = "";
	private TextView loadingTextView;
	private ProgressBar pbar;
	private AppsLoadingDialogListener listener;

	public AppsLoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
	}

	public AppsLoadingDialog(Context context, AppsLoadingDialogListener listener) {
		super(context, R.style.LoadingDialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_loading_dialog);
		setCanceledOnTouchOutside(false);

		loadingTextView = (TextView) findViewById(R.id.loadingTextView);
		pbar = (ProgressBar) findViewById(R.id.pbar);

		loadingTextView.setText(message);
		pbar.setMax(100);
		pbar.setProgress(1);
	}

	@Override
	public void show() {
		try {
			message = "正在加载...";
			if (loadingTextView != null) {
				loadingTextView.setText(message);
			}

			super.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Trace: show(45) after the dialog is built sets the secondary progress to 45 and the label to
	 * "45%". Before the first build pbar is null, so the label ends up empty.
	 */
	public void show(int progress) {
		message = "";
		try {
			if (pbar != null) {
				pbar.setSecondaryProgress(progress);
				message = progress + "%";
			}

			if (loadingTextView != null) {
				loadingTextView.setText(message);
			}

			super.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void show(String text) {
		try {
			message = text;
			if (loadingTextView != null) {
				loadingTextView.setText(message);
			}

			super.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			// Dismissing only while showing means super.dismiss is never called on a hidden
			// dialog; any exception is printed, not thrown.
			if (this.isShowing()) {
				super.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (listener != null) {
			listener.onCancelLoadingDialog();
		}
	}

	public interface AppsLoadingDialogListener {

		public void onCancelLoadingDialog();
	}
}
