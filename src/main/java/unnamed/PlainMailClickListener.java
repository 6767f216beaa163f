/*
 * Opens an SMS with an empty body to the courier's mobile through PhoneUtil.sendSms, using the
 * CourierAdapter's callContext.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.ahibernate.model.CourierModel;

class PlainMailClickListener implements View.OnClickListener {

	final CourierAdapter adapter;
	final CourierModel model;

	PlainMailClickListener(CourierAdapter adapter, CourierModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		PhoneUtil.sendSms(adapter.callContext, model.getMobile(), "");
	}

}
