/*
 * Click handler for the empty-list "apply to add" action on either the site list or the division
 * list page; it forwards to that page's static openAddSite.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.SelectCompByAddrListActivity;
import com.renlarel.express.activity.SelectDivisionByAddrListActivity;

/**
 * 列表为空时的"申请添加站点/营业分部"：打开添加页，同页头"添加"
 */
public class ApplySiteClickListener implements View.OnClickListener {

	/**
	 * Exactly one of these is non-null, depending on which constructor was used.
	 */
	final SelectCompByAddrListActivity compList;
	final SelectDivisionByAddrListActivity divisionList;

	public ApplySiteClickListener(SelectCompByAddrListActivity activity) {
		this.compList = activity;
		this.divisionList = null;
	}

	public ApplySiteClickListener(SelectDivisionByAddrListActivity activity) {
		this.compList = null;
		this.divisionList = activity;
	}

	@Override
	public void onClick(View v) {
		if (compList != null) {
			SelectCompByAddrListActivity.openAddSite(compList);
		} else {
			// Reached only when the listener was built with the division-list constructor.
			SelectDivisionByAddrListActivity.openAddSite(divisionList);
		}
	}
}
