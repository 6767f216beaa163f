/*
 * Click handler that dials the courier's mobile number through PhoneUtil.call. It uses the
 * adapter's callContext and the model captured when the row was bound.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.ahibernate.model.CourierModel;

class CheckableCallClickListener implements View.OnClickListener {

	final CheckableCourierAdapter adapter;
	final CourierModel model;

	CheckableCallClickListener(CheckableCourierAdapter adapter, CourierModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		PhoneUtil.call(adapter.callContext, model.getMobile());
	}

}
