/*
 * Handles the side menu's broadcasts. Head and name actions are handled in place. Any other action
 * goes to MenuPageReceiver.openPage along with the five open-page actions. showPage is the hook
 * this class supplies to display the chosen fragment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.MenuFragment;
import com.renlarel.express.entity.User;

/**
 * 旧侧滑菜单的广播：刷新头像、刷新姓名，以及打开任务、待提包裹、免费短信、抢单、设置
 */
public class FreshReceiver extends MenuPageReceiver {

	final MenuFragment fragment;

	public FreshReceiver(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (MenuFragment.ACTION_FRESH_HEAD.equals(action)) {
			MenuFragment.reloadHeadImage(fragment);
		} else if (MenuFragment.ACTION_FRESH_NAME.equals(action)) {
			// With no user name, meaning null or empty, the login id is shown instead.
			if (User.USER_NAME != null && !"".equals(User.USER_NAME)) {
				MenuFragment.getUserNameView(fragment).setText(User.USER_NAME);
			} else {
				MenuFragment.getUserNameView(fragment).setText(User.LOGIN_ID);
			}
		} else {
			openPage(action, MenuFragment.ACTION_OPEN_TASK, MenuFragment.ACTION_OPEN_WAIT_PARCEL,
					MenuFragment.ACTION_OPEN_FREE_SMS, MenuFragment.ACTION_OPEN_GRAB, MenuFragment.ACTION_OPEN_SETTING);
		}
	}

	@Override
	protected void showPage(BaseFragmentNew f, int code) {
		// The fragment is swapped in before the callback is told the page code, so listeners react
		// after the page is already shown.
		MenuFragment.replaceFragment(fragment, f, false);
		fragment.callback.onFragmentSelected(code);
	}
}
