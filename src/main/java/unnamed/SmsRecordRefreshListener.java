/*
 * Pull-to-refresh hook that runs the SMS-record query again through the fragment's own request
 * method.
 */
package unnamed;

import com.renlarel.express.activity.fragment.SmsRecordFragment;
import com.renlarel.express.view.RefreshListView;

/**
 * 短信记录下拉刷新：重新查询当前日期的记录
 */
public class SmsRecordRefreshListener implements RefreshListView.PullToRefreshListener {

	public SmsRecordRefreshListener(SmsRecordFragment f) {
		fragment = f;
	}

	@Override
	public void onRefresh() {
		SmsRecordFragment.accessRequestRecords(fragment);
	}

	final SmsRecordFragment fragment;
}
