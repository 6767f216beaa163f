/*
 * Opens a confirmation dialog when a template's delete button is tapped. Both dialog buttons get
 * listeners that hold this object, which carries the adapter and the row position captured when
 * the row was bound.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final SmsTemplateAdapter adapter;
	/**
	 * Fixed at bind time; the confirm listener deletes by this index, so it must still point at
	 * the same template.
	 */
	final int position;

	DeleteClickListener(SmsTemplateAdapter adapter,
			int parameterPosition) {
		this.adapter = adapter;
		this.position = parameterPosition;
	}

	@Override
	public void onClick(View v) {
		// Built on hostContext, which must be able to host a dialog.
		AlertDialog isExit = new AlertDialog.Builder(
				adapter.hostContext)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("提示").setMessage("您确定要删除该模板吗？")
				.setPositiveButton("确定", new DeleteConfirmListener(this))
				.setNegativeButton("取消", new DeleteCancelListener(this))
				.create();
		isExit.show();
	}

}
