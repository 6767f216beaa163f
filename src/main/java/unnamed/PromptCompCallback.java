/*
 * Handles the site list response for one of two activities, chosen by the constructor; exactly one
 * of compList and divisionList is non-null. Each branch parses with that activity's type number,
 * assigns first letters, sorts with the activity's comparator and stores the list. It then builds
 * a CompanyAdapter for the list view and shows the body only when the list has items.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.SelectCompByAddrListActivity;
import com.renlarel.express.activity.SelectDivisionByAddrListActivity;
import com.renlarel.express.ahibernate.model.CompModel;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * 可选站点/营业分部（getPromptCompForMobile）响应：按名称拼音排序显示；无数据时显示"申请添加"
 */
public class PromptCompCallback extends AsyncResponseHandler {

	/**
	 * Set only by the first constructor. onSuccess tests it for null to pick the branch.
	 */
	final SelectCompByAddrListActivity compList;
	final SelectDivisionByAddrListActivity divisionList;

	public PromptCompCallback(SelectCompByAddrListActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.compList = activity;
		this.divisionList = null;
	}

	public PromptCompCallback(SelectDivisionByAddrListActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.compList = null;
		this.divisionList = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String content) {
		// The base handler's onSuccess runs before the response is parsed.
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			// A false flag toasts the server's message and leaves the current list and adapter
			// unchanged.
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message"));
				return;
			}
			if (compList != null) {
				List<CompModel> comps = new CompModel().parseJSONList(content,
						SelectCompByAddrListActivity.getCompTypeNum(compList));
				// First letters are assigned before the sort, so the comparator sees them.
				SelectCompByAddrListActivity.assignFirstLettersOf(compList, comps);
				Collections.sort(comps, SelectCompByAddrListActivity.getSortComparator(compList));
				compList.comps = comps;
				CompanyAdapter adapter = new CompanyAdapter(context, comps);
				SelectCompByAddrListActivity.setSiteAdapter(compList, adapter);
				SelectCompByAddrListActivity.getSiteListView(compList).setAdapter(adapter);
				// An empty result hides the body: zero sites gives setBodyVisible(false), and one
				// or more gives true.
				SelectCompByAddrListActivity.setBodyVisible(compList, !comps.isEmpty());
			} else {
				List<CompModel> comps = new CompModel().parseJSONList(content,
						SelectDivisionByAddrListActivity.getCompTypeNum(divisionList));
				SelectDivisionByAddrListActivity.assignFirstLettersOf(divisionList, comps);
				Collections.sort(comps, SelectDivisionByAddrListActivity.getSortComparator(divisionList));
				SelectDivisionByAddrListActivity.setComps(divisionList, comps);
				CompanyAdapter adapter = new CompanyAdapter(context, comps);
				SelectDivisionByAddrListActivity.setSiteAdapter(divisionList, adapter);
				SelectDivisionByAddrListActivity.getSiteListView(divisionList).setAdapter(adapter);
				SelectDivisionByAddrListActivity.setBodyVisible(divisionList, !comps.isEmpty());
			}
		} catch (JSONException e) {
			ToastUtil.show(context, e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A network failure only toasts; the list is not touched.
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
