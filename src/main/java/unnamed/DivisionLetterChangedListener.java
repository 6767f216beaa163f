/*
 * Scrolls the division list to the first entry filed under the letter touched on the side bar.
 */
package unnamed;

import com.renlarel.express.activity.SelectDivisionByAddrListActivity;
import com.renlarel.express.view.SideBar;

/**
 * 营业分部列表字母条：滚到该字母的第一个营业分部
 */
public class DivisionLetterChangedListener implements SideBar.OnTouchingLetterChangedListener {

	final SelectDivisionByAddrListActivity activity;

	public DivisionLetterChangedListener(SelectDivisionByAddrListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		CompanyAdapter adapter = SelectDivisionByAddrListActivity.getSiteAdapter(activity);
		// A touch that arrives before the list has an adapter is ignored.
		if (adapter == null) {
			return;
		}
		// letter must be non-empty, because only its first character is looked up.
		int position = adapter.getPositionForSection(letter.charAt(0));
		// -1 means no entry is filed under that letter, and the list stays where it is.
		if (position != -1) {
			SelectDivisionByAddrListActivity.getSiteListView(activity).setSelection(position);
		}
	}
}
