/*
 * On click, asks MyTakeTaskFragment to start AddBuildTakeActivity, passing true and REQUEST_SCAN
 * as the request code.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.AddBuildTakeActivity;
import com.renlarel.express.activity.fragment.MyTakeTaskFragment;

/**
 * 无取件时的“添加”链接：打开添加取件
 */
public class AddTakeTaskClickListener implements View.OnClickListener {

	public AddTakeTaskClickListener(MyTakeTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivityWithFlag(AddBuildTakeActivity.class, true, AddBuildTakeActivity.REQUEST_SCAN);
	}

	final MyTakeTaskFragment fragment;
}
