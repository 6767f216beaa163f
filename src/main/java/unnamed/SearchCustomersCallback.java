/*
 * Parses the customer list reply, keeps the customers whose phone number contains the searched
 * digits, and shows the matches on the customer list page. Parse errors and request failures both
 * show the connection-failed toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.ListCustomerActivity;
import com.renlarel.express.ahibernate.model.CustomerModel;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 按电话查客户的响应：只列出电话含 customerMobile 的客户
 */
public class SearchCustomersCallback extends AsyncResponseHandler {

	public SearchCustomersCallback(ListCustomerActivity act, Context context, boolean showProgress,
			String companyID, String customerMobile) {
		super(context, showProgress);
		activity = act;
		this.companyID = companyID;
		this.customerMobile = customerMobile;
	}

	@Override
	public void onSuccess(String content) {
		// The base handler's success handling runs before the reply is parsed.
		super.onSuccess(content);
		try {
			List<CustomerModel> matches = new ArrayList<CustomerModel>();
			for (CustomerModel customer : CustomerModel.getInstance().parseJSONList(content)) {
				// An empty or null search keeps every customer; otherwise customers without a
				// phone number are skipped. For example, searching "138" keeps "13812345678" and
				// "01380000" but not "1390".
				if (TextUtils.isEmpty(customerMobile) || (customer.getCustomerTel() != null
						&& customer.getCustomerTel().contains(customerMobile))) {
					matches.add(customer);
				}
			}
			// The matches list is passed on even when it is empty.
			QueryCustomersCallback.show(activity, context, matches);
		} catch (JSONException e) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final ListCustomerActivity activity;
	final String companyID;
	final String customerMobile;
}
