/*
 * Binds the shared ReadySendListCallback handling to the TAB_DONE tab. The only difference is
 * which list the results fill.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;

import java.util.List;

/**
 * 已提包裹列表响应：填入已提列表，当前是已提页时刷新列表、底栏和空白提示
 */
public class HadTasksCallback extends ReadySendListCallback {

	public HadTasksCallback(ReadySendFragment fragment, Context context, boolean showProgress, String message) {
		super(fragment, ReadySendFragment.TAB_DONE, context, showProgress, message);
	}

	@Override
	List<ParcelModel> tabList() {
		// Results go to the fragment's "had" list.
		return ReadySendFragment.getHadList(fragment);
	}
}
