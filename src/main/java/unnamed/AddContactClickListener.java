/*
 * On click, asks ContactManagerActivity to start AddContactActivity in add mode, passing true and
 * the activity's addContactRequestCode as the request code.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.customer.AddContactActivity;
import com.renlarel.express.activity.customer.ContactManagerActivity;

/**
 * 空列表的“赶紧去添加吧”：打开添加联系人（模式 33，请求码 17）
 */
public class AddContactClickListener implements View.OnClickListener {

	public AddContactClickListener(ContactManagerActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.launchActivity(AddContactActivity.class, AddContactActivity.ADD_MODE, true,
				ContactManagerActivity.addContactRequestCode);
	}

	final ContactManagerActivity activity;
}
