/*
 * Builds the update prompt and shows it inside the constructor, so setTitle and setMessage change
 * a dialog that is already on screen. The title and message given to the builder are only initial
 * values.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 版本更新提示框，建好即显示。type 为 1 时是强制更新：只有“立即更新”，不能取消；
 * 为 0 时另有“以后再说”。标题与说明由 setTitle、setMessage 填入。
 */
public class UpdateDialog {

	private final AlertDialog dialog;
	private UpdateDialogListener listener;

	public UpdateDialog(Context context, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本").setMessage("")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The listener is read at click time, so setOnUpdateListener can be called
						// after construction. With no listener set, the click only closes the
						// dialog.
						if (listener != null) {
							listener.onUpdateClick();
						}
					}
				});
		// Only type 1 makes the dialog non-cancelable with a single button; every other value adds
		// the later button.
		if (type == 1) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("以后再说", null);
		}
		dialog = builder.create();
		dialog.show();
	}

	public void setOnUpdateListener(UpdateDialogListener listener) {
		this.listener = listener;
	}

	public void setTitle(CharSequence title) {
		dialog.setTitle(title);
	}

	public void setMessage(CharSequence message) {
		dialog.setMessage(message);
	}
}
