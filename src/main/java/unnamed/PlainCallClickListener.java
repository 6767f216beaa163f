/*
 * Dials the courier's mobile through PhoneUtil.call, using the CourierAdapter's callContext and
 * the model captured at bind time.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.ahibernate.model.CourierModel;

class PlainCallClickListener implements View.OnClickListener {

	final CourierAdapter adapter;
	final CourierModel model;

	PlainCallClickListener(CourierAdapter adapter, CourierModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		PhoneUtil.call(adapter.callContext, model.getMobile());
	}

}
