/*
 * Opens the pickup detail screen for a tapped row of the pickup history list. The entry is read
 * from the fragment's list at tap time and passed as a serializable extra.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.TakeHistoryDetailsActivity;
import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.HistoryListTakefragment;
import com.renlarel.express.entity.TakeHistoryEntity;

import java.util.List;

/**
 * 点击取件记录：打开取件包裹详情（extra "TakeHistoryEntity"）
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	public HistoryItemClickListener(HistoryListTakefragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List list = HistoryListTakefragment.getTakeHistoryList(fragment);
		// position 0 is the list header
		if (position < 1 || position > list.size()) {
			return;
		}
		Bundle bundle = new Bundle();
		// Example: tapping position 3 passes list item 2.
		bundle.putSerializable("TakeHistoryEntity", (TakeHistoryEntity) list.get(position - 1));
		fragment.startActivityWithExtras(TakeHistoryDetailsActivity.class, BaseFragmentNew.NO_FLAGS, false, 0, bundle);
	}

	final HistoryListTakefragment fragment;
}
