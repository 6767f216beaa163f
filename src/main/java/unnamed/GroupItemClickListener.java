/*
 * Returns the chosen custom group's name to the caller under "groupname" with RESULT_OK, then
 * closes the chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.ChooseCustomerGroupActivity;

/**
 * 点选自己添加的分组：与固定分组一样以 groupname 返回分组名
 */
public class GroupItemClickListener implements AdapterView.OnItemClickListener {

	public GroupItemClickListener(ChooseCustomerGroupActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The cast requires the list's items to be Strings, as GroupAdapter's are.
		data.putExtra("groupname", (String) parent.getItemAtPosition(position));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	final ChooseCustomerGroupActivity activity;
}
