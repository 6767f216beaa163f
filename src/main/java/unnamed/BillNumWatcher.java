/*
 * Stores the bill number typed into a number row in that row's MobileModel. The adapter and row
 * position are handed to MobileRowWatcher.
 */
package unnamed;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.ahibernate.model.MobileModel;

/**
 * 号码行的运单号输入框：写回该行的 MobileModel
 */
public class BillNumWatcher extends MobileRowWatcher {

	public BillNumWatcher(FreeSendSmsFragment.MobileListAdapter adapter, int position) {
		super(adapter, position);
	}

	@Override
	protected void write(MobileModel row, String text) {
		row.setBillNum(text);
	}
}
