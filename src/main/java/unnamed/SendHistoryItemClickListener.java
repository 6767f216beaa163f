/*
 * Opens the detail screen for the tapped send-history row, passing the entity under the extra key
 * "SendHistoryEntity".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.SendHistoryDetailsActivity;
import com.renlarel.express.activity.fragment.HistoryListSendfragment;
import com.renlarel.express.entity.SendHistoryEntity;

/**
 * 派件记录点一行：打开该包裹的派件详情
 */
public class SendHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryListSendfragment fragment;

	public SendHistoryItemClickListener(HistoryListSendfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose item is not a SendHistoryEntity, including null, are ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof SendHistoryEntity) {
			Intent intent = new Intent(fragment.mainActivity, SendHistoryDetailsActivity.class);
			intent.putExtra("SendHistoryEntity", (SendHistoryEntity) item);
			fragment.startActivity(intent);
		}
	}
}
