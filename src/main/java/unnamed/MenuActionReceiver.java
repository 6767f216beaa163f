package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SettingFragment;
import com.renlarel.express.activity.fragment.TaskFragmentNew;

/**
 * 侧滑菜单的跳转广播：任务、待提包裹、免费短信、抢单、设置，各换上对应页面
 */
public class MenuActionReceiver extends BroadcastReceiver {

	final MenuFragmentNew fragment;

	public MenuActionReceiver(MenuFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		BaseFragmentNew f = null;
		int code = -1;
		if (MenuFragmentNew.openTaskAction.equals(action)) {
			f = new TaskFragmentNew();
			code = TaskFragmentNew.REQUEST_CODE;
		} else if (MenuFragmentNew.openWaitParcelAction.equals(action)) {
			f = new ReadySendFragment();
			code = ReadySendFragment.requestCode;
		} else if (MenuFragmentNew.openFreeSmsAction.equals(action)) {
			f = new FreeSendSmsFragment();
			code = FreeSendSmsFragment.requestId;
		} else if (MenuFragmentNew.openGrabAction.equals(action)) {
			f = new GrabBillFragment();
			code = GrabBillFragment.UNIQUE_ID;
		} else if (MenuFragmentNew.openSettingAction.equals(action)) {
			f = new SettingFragment();
			code = SettingFragment.FLAGS;
		}
		if (f != null && fragment.getActivity() != null) {
			fragment.replaceFragment(f, false);
			fragment.callback.onFragmentSelected(code);
		}
	}
}
