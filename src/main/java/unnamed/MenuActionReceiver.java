/*
 * Broadcast receiver for the side menu. It hands the received action and the five menu actions to
 * MenuPageReceiver.openPage, which picks the page. It shows that page by replacing the fragment
 * content and reporting the page code to the host callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.MenuFragmentNew;

/**
 * 侧滑菜单的跳转广播：任务、待提包裹、免费短信、抢单、设置，各换上对应页面
 */
public class MenuActionReceiver extends MenuPageReceiver {

	final MenuFragmentNew fragment;

	public MenuActionReceiver(MenuFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		openPage(intent.getAction(), MenuFragmentNew.openTaskAction, MenuFragmentNew.openWaitParcelAction,
				MenuFragmentNew.openFreeSmsAction, MenuFragmentNew.openGrabAction, MenuFragmentNew.openSettingAction);
	}

	@Override
	protected void showPage(BaseFragmentNew f, int code) {
		// A broadcast can arrive after the fragment has lost its activity; in that case nothing is
		// shown and no code is reported.
		if (fragment.getActivity() != null) {
			fragment.replaceFragment(f, false);
			fragment.callback.onFragmentSelected(code);
		}
	}
}
