/*
 * Click handler for a row's delete pane. When the captured courier's getRoleId() is 1, it shows a
 * no-permission toast and collapses the row. Otherwise it shows a yes/no confirm dialog wired to
 * PlainConfirmDeleteListener and PlainCancelDeleteListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.renlarel.express.ahibernate.model.CourierModel;

class PlainDeleteClickListener implements View.OnClickListener {

	final CourierAdapter outer;
	final CourierModel model;
	final int position;

	PlainDeleteClickListener(CourierAdapter outer, CourierModel model, int position) {
		this.outer = outer;
		this.model = model;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (model.getRoleId() == 1) {
			ToastUtil.show(outer.context, "您无此权限");
			outer.listView.closeItem(outer.listView.openedItem);
		} else {
			new AlertDialog.Builder(outer.context).setTitle("提示")
					.setMessage("是否确认删除该快递员?")
					.setPositiveButton("是", new PlainConfirmDeleteListener(this))
					.setNegativeButton("否", new PlainCancelDeleteListener(this)).create().show();
		}
	}

}
