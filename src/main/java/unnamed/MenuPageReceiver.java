/*
 * Maps a side-menu broadcast action to a newly created page and its menu code, then hands both to
 * the subclass's showPage. The subclass supplies the five action strings, so the receiver holds no
 * state of its own.
 */
package unnamed;

import android.content.BroadcastReceiver;

import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SettingFragment;
import com.renlarel.express.activity.fragment.TaskFragmentNew;

/**
 * 侧滑菜单的跳转广播：任务、待提包裹、免费短信、抢单、设置，各换上对应页面（怎样换上由子类决定）
 */
public abstract class MenuPageReceiver extends BroadcastReceiver {

	/** 换上页面 f，并告知所选菜单 code */
	protected abstract void showPage(BaseFragmentNew f, int code);

	/** action 为五种打开页面的广播之一时新建对应页面并换上 */
	protected void openPage(String action, String taskAction, String waitParcelAction, String freeSmsAction,
			String grabAction, String settingAction) {
		BaseFragmentNew f = null;
		int code = -1;
		// equals is called on the configured action strings, so a null incoming action matches
		// nothing; the first matching branch wins.
		if (taskAction.equals(action)) {
			f = new TaskFragmentNew();
			code = TaskFragmentNew.REQUEST_CODE;
		} else if (waitParcelAction.equals(action)) {
			f = new ReadySendFragment();
			code = ReadySendFragment.requestCode;
		} else if (freeSmsAction.equals(action)) {
			f = new FreeSendSmsFragment();
			code = FreeSendSmsFragment.requestId;
		} else if (grabAction.equals(action)) {
			f = new GrabBillFragment();
			code = GrabBillFragment.UNIQUE_ID;
		} else if (settingAction.equals(action)) {
			f = new SettingFragment();
			code = SettingFragment.FLAGS;
		}
		// An unknown action leaves f null and code at -1 and nothing is shown, so showPage never
		// receives -1.
		if (f != null) {
			showPage(f, code);
		}
	}
}
