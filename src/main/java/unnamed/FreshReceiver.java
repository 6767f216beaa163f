package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.MenuFragment;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SettingFragment;
import com.renlarel.express.activity.fragment.TaskFragmentNew;
import com.renlarel.express.entity.User;

/**
 * 旧侧滑菜单的广播：刷新头像、刷新姓名，以及打开任务、待提包裹、免费短信、抢单、设置
 */
public class FreshReceiver extends BroadcastReceiver {

	final MenuFragment fragment;

	public FreshReceiver(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		BaseFragmentNew f = null;
		int code = -1;
		if (MenuFragment.ACTION_FRESH_HEAD.equals(action)) {
			MenuFragment.reloadHeadImage(fragment);
		} else if (MenuFragment.ACTION_FRESH_NAME.equals(action)) {
			if (User.USER_NAME != null && !"".equals(User.USER_NAME)) {
				MenuFragment.getUserNameView(fragment).setText(User.USER_NAME);
			} else {
				MenuFragment.getUserNameView(fragment).setText(User.LOGIN_ID);
			}
		} else if (MenuFragment.ACTION_OPEN_TASK.equals(action)) {
			f = new TaskFragmentNew();
			code = TaskFragmentNew.REQUEST_CODE;
		} else if (MenuFragment.ACTION_OPEN_WAIT_PARCEL.equals(action)) {
			f = new ReadySendFragment();
			code = ReadySendFragment.requestCode;
		} else if (MenuFragment.ACTION_OPEN_FREE_SMS.equals(action)) {
			f = new FreeSendSmsFragment();
			code = FreeSendSmsFragment.requestId;
		} else if (MenuFragment.ACTION_OPEN_GRAB.equals(action)) {
			f = new GrabBillFragment();
			code = GrabBillFragment.UNIQUE_ID;
		} else if (MenuFragment.ACTION_OPEN_SETTING.equals(action)) {
			f = new SettingFragment();
			code = SettingFragment.FLAGS;
		}
		if (f != null) {
			MenuFragment.replaceFragment(fragment, f, false);
			fragment.callback.onFragmentSelected(code);
		}
	}
}
