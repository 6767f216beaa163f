/*
 * Opens pickup details for a tapped row. It picks the waiting list or the picked-up list by the
 * fragment's current tab, and hands the chosen parcel to the shared ParcelsData instance. It then
 * starts the details screen for a result, with the Intent flags carrying the unpacked or packed
 * type.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.SendTaskDetailsActivity;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.ParcelsData;

import java.util.List;

/**
 * 提货列表点一行：打开待提/已提包裹详情
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

	final ReadySendFragment fragment;

	public ListItemClickListener(ReadySendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean waiting = ReadySendFragment.getTabIndex(fragment) == ReadySendFragment.TAB_WAIT;
		List<ParcelModel> list = waiting ? ReadySendFragment.getWaitList(fragment)
				: ReadySendFragment.getHadList(fragment);
		// position 0 is the list header
		int index = position - 1;
		// A tap on the header gives index -1, and a position past the last parcel (such as a
		// footer row) falls outside the list; both are ignored. For example, position 3 maps to
		// list item 2.
		if (index < 0 || index >= list.size()) {
			return;
		}
		ParcelsData.getInstance().setParModel(list.get(index));
		Intent intent = new Intent(fragment.mainActivity, SendTaskDetailsActivity.class);
		// setFlags replaces all of the Intent's flags with the type constant, and the details
		// screen reads the type from there.
		intent.setFlags(waiting ? SendTaskDetailsActivity.TYPE_UNPACKED_PARCEL
				: SendTaskDetailsActivity.TYPE_PACKED_PARCEL);
		fragment.startActivityForResult(intent, ReadySendFragment.REQUEST_PICKUP);
	}
}
