/*
 * Scrolls the station list to the first entry for the letter touched on the side bar.
 */
package unnamed;

import com.renlarel.express.activity.SelectCompByAddrListActivity;
import com.renlarel.express.view.SideBar;

/**
 * 站点列表字母条：滚到该字母的第一个站点
 */
public class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {

	final SelectCompByAddrListActivity activity;

	public SideBarLetterListener(SelectCompByAddrListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		CompanyAdapter adapter = SelectCompByAddrListActivity.getSiteAdapter(activity);
		if (adapter == null) {
			return;
		}
		// Only the first character of the touched string is used. A position of -1 leaves the list
		// where it is.
		int position = adapter.getPositionForSection(letter.charAt(0));
		if (position != -1) {
			SelectCompByAddrListActivity.getSiteListView(activity).setSelection(position);
		}
	}
}
