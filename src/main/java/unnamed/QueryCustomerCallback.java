/*
 * Compares the sender mobile with each parsed customer's tel. The first equal one sets the sender
 * customer name and ends the search; with no match, the save-customer dialog is shown.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddBuildTakeActivity;
import com.renlarel.express.ahibernate.model.CustomerModel;

import org.json.JSONException;

/**
 * 客户列表响应：发件人手机号已是客户则记下客户名，否则询问是否保存为客户
 */
public class QueryCustomerCallback extends AsyncResponseHandler {

	public QueryCustomerCallback(AddBuildTakeActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			String mobile = AddBuildTakeActivity.getSendMobile(activity);
			for (CustomerModel customer : new CustomerModel().parseJSONList(content)) {
				// The comparison is exact, with no trimming. A null mobile never matches, so the
				// loop always falls through to the dialog.
				if (mobile != null && mobile.equals(customer.getCustomerTel())) {
					AddBuildTakeActivity.setSendCustomerName(activity, customer.getCustomerName());
					return;
				}
			}
			AddBuildTakeActivity.callShowSaveCustomerDialog(activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final AddBuildTakeActivity activity;
}
