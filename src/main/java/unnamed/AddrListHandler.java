/*
 * Redraws the address picker after a level change: reloads the address grid first, then shows the
 * breadcrumb buttons for the levels above the new one and a trailing placeholder button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.renlarel.express.activity.SelectAddrListActivity;

/**
 * 地址选择页：msg.what 为新的级别（2 省、3 市、4 区县、5 乡镇），arg1 为 1 时是点上方按钮跳回。
 * 按当前 parentId 重新装入网格，并把已选各级显示为上方按钮，"请选择"表示当前级。
 */
public class AddrListHandler extends Handler {

	final SelectAddrListActivity activity;

	public AddrListHandler(SelectAddrListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int level = msg.what;
		// The grid is reloaded before the buttons change, so callers must set the activity's
		// parent id before sending the message.
		SelectAddrListActivity.callLoadAddresses(activity);
		// Example: level 3 shows the layout, the province button and the placeholder; level 2
		// hides all of them.
		SelectAddrListActivity.getAddrInfoLayout(activity).setVisibility(level > 2 ? View.VISIBLE : View.GONE);
		show(activity.provinceButton, level > 2, SelectAddrListActivity.getFirstLevelName(activity));
		show(activity.cityButton, level > 3, SelectAddrListActivity.getSecondLevelName(activity));
		// The region button needs level 5, so it appears only at the deepest level.
		show(activity.regionButton, level > 4, SelectAddrListActivity.getThirdLevelName(activity));
		show(SelectAddrListActivity.getTownButton(activity), level > 2, "请选择");
	}

	private static void show(Button button, boolean visible, String text) {
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			button.setText(text);
		}
	}
}
