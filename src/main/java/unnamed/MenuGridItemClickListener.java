/*
 * Maps side-menu grid positions to pages. Each known position creates a fresh fragment together
 * with the code the host uses for that page. After the switch, the created fragment replaces the
 * current content and its code goes to the host callback. Position 4 opens customer management
 * only when User.RELATVAILDFLAG is 1 and otherwise may show an alert. Position 9 hands off to the
 * pay-password check and returns. Unknown positions do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.activity.fragment.HistoryListSendfragment;
import com.renlarel.express.activity.fragment.HistoryListTakefragment;
import com.renlarel.express.activity.fragment.InviteFragment;
import com.renlarel.express.activity.fragment.ListCourierSameStationFragment;
import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.renlarel.express.activity.fragment.MyTakeTaskFragment;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.activity.fragment.SmsRecordFragment;
import com.renlarel.express.entity.User;
import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 侧滑菜单九宫格的点击：按条目顺序（派件、取件、提货、人员管理、客户管理、分派包裹、
 * 取件记录、派件记录、短信记录、我的钱包、邀请）换上对应页面，并把页面 id 交给主界面
 */
public class MenuGridItemClickListener implements AdapterView.OnItemClickListener {

	final MenuFragmentNew fragment;

	public MenuGridItemClickListener(MenuFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// f stays null for a blocked customer page and for unknown positions, and the null check
		// at the end then skips the swap, so the -1 code is never reported.
		BaseFragmentNew f = null;
		int code = -1;
		switch (position) {
		case 0: // 派件
			f = new SendFragment();
			code = SendFragment.FLAGS;
			break;
		case 1: // 取件
			f = new MyTakeTaskFragment();
			code = MyTakeTaskFragment.requestId;
			break;
		case 2: // 提货
			f = new ReadySendFragment();
			code = ReadySendFragment.requestCode;
			break;
		case 3: // 人员管理
			f = new ListCourierSameStationFragment();
			code = ListCourierSameStationFragment.REQUEST_CODE;
			break;
		case 4: // 客户管理：归属认证通过后才可查看
			if (User.RELATVAILDFLAG == 1) {
				f = new CustomManageFragment();
				code = CustomManageFragment.refreshId;
			} else if (MenuFragmentNew.getAllowPrompt(fragment)) {
				MenuFragmentNew.setAllowPrompt(fragment, false);
				MenuFragmentNew.callShowAlert(fragment, "您的归属未通过，请认证通过后查看！");
			}
			break;
		case 5: // 分派包裹：扫描页按 "assign" 区分分派与提货
			// The flag is written before the scan page is created and shown.
			MenuFragmentNew.getDataHelper(fragment).put("assign", Boolean.valueOf(true));
			f = new CaptureFragmentNew();
			code = CaptureFragmentNew.TYPE_FRAGMENT_RESULT;
			break;
		case 6: // 取件记录
			f = new HistoryListTakefragment();
			code = HistoryListTakefragment.REQUEST_CODE;
			break;
		case 7: // 派件记录
			f = new HistoryListSendfragment();
			code = HistoryListSendfragment.UNIQUE_ID;
			break;
		case 8: // 短信记录
			f = new SmsRecordFragment();
			code = SmsRecordFragment.REQUEST_CODE;
			break;
		case 9: // 我的钱包：先查是否已设支付密码
			// Returns early, so no fragment is swapped here and opening the wallet depends on
			// checkPayPasswordExists.
			fragment.checkPayPasswordExists();
			return;
		case 10: // 邀请
			f = new InviteFragment();
			code = InviteFragment.REQUEST_CODE;
			break;
		default:
			break;
		}
		if (f != null) {
			// The page replaces the content first, and only then is its code passed to the host.
			fragment.replaceFragment(f, true);
			fragment.callback.onFragmentSelected(code);
		}
	}
}
