/*
 * Suggestion-list click: fills the phone input with the mobile number of the chosen suggestion.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.ahibernate.model.MobileModel;

/**
 * 点选联想出的号码：填入手机号输入框
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {

	public SearchItemClickListener(FreeSendSmsFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the fragment's search results directly, so the adapter must show
		// that same list in the same order. Each entry is cast to MobileModel.
		MobileModel model = (MobileModel) FreeSendSmsFragment.getSearchResults(fragment).get(position);
		FreeSendSmsFragment.getMobileEdit(fragment).setText(model.getMobile());
	}

	final FreeSendSmsFragment fragment;
}
