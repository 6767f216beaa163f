/*
 * Scrolls the network list to the first entry for the letter touched on the side bar.
 */
package unnamed;

import com.renlarel.express.activity.SelectNetListActivity;
import com.renlarel.express.view.SideBar;

/**
 * 快递公司列表字母条：滚到该字母的第一个快递公司（"*" 为常用快递）
 */
public class NetLetterChangedListener implements SideBar.OnTouchingLetterChangedListener {

	final SelectNetListActivity activity;

	public NetLetterChangedListener(SelectNetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		NetAdapter adapter = SelectNetListActivity.getNetAdapter(activity);
		// The adapter stays null until the network list has loaded, so touches before then are
		// ignored.
		if (adapter == null) {
			return;
		}
		int position = adapter.getPositionForSection(letter.charAt(0));
		// -1 means no network falls under this letter, and the list stays where it is.
		if (position != -1) {
			SelectNetListActivity.getNetListView(activity).setSelection(position);
		}
	}
}
