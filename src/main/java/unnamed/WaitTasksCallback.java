/*
 * Specialises ReadySendListCallback for the wait tab. The constructor fixes the tab to TAB_WAIT,
 * and tabList points the shared list handling at the fragment's wait list.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;

import java.util.List;

/**
 * 待提包裹列表响应：填入待提列表，当前是待提页时刷新列表、底栏和空白提示
 */
public class WaitTasksCallback extends ReadySendListCallback {

	public WaitTasksCallback(ReadySendFragment fragment, Context context, boolean showProgress, String message) {
		super(fragment, ReadySendFragment.TAB_WAIT, context, showProgress, message);
	}

	@Override
	List<ParcelModel> tabList() {
		return ReadySendFragment.getWaitList(fragment);
	}
}
