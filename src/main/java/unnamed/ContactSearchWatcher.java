/*
 * Filters the contact manager's list as the search text changes, writing matches into the
 * activity's shared filtered list and giving that to the adapter. An empty or blank key restores
 * the display list. callUpdateEmptyState gets false for the restored list and true for filtered
 * results.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renlarel.express.activity.customer.ContactManagerActivity;
import com.renlarel.express.ahibernate.model.ContactModel;

import java.util.List;

/**
 * 联系人搜索：按姓名、手机号或所属客户名筛选；清空时恢复完整列表
 */
public class ContactSearchWatcher implements TextWatcher {

	public ContactSearchWatcher(ContactManagerActivity act) {
		activity = act;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		ContactAdapter adapter = ContactManagerActivity.getAdapter(activity);
		// Text typed before the adapter exists is ignored.
		if (adapter == null) {
			return;
		}
		// trim makes a key of only spaces count as empty.
		String key = s.toString().trim();
		if (TextUtils.isEmpty(key)) {
			adapter.replaceData(ContactManagerActivity.getDisplayList(activity));
			ContactManagerActivity.callUpdateEmptyState(activity, false);
			return;
		}
		List<ContactModel> filtered = ContactManagerActivity.getFilteredContacts(activity);
		// The same list object is reused for each search, so it is cleared first.
		filtered.clear();
		for (ContactModel contact : ContactManagerActivity.getContacts(activity)) {
			// Case-sensitive substring test on three fields: key "138" matches mobile
			// "13800000000"; a null field never matches.
			if (contains(contact.getName(), key) || contains(contact.getMobile(), key)
					|| contains(contact.getCustomerName(), key)) {
				filtered.add(contact);
			}
		}
		adapter.replaceData(filtered);
		ContactManagerActivity.callUpdateEmptyState(activity, true);
	}

	private static boolean contains(String text, String key) {
		return text != null && text.contains(key);
	}

	final ContactManagerActivity activity;
}
