/*
 * Ends the grab-bill hint interval by clearing the recorded hints and allowing the adapter to show
 * hints again.
 */
package unnamed;

import com.renlarel.express.activity.fragment.GrabBillFragment.GrabBillAdapter;

import java.util.List;

/**
 * 提示间隔结束：允许再次提示
 */
public class HintResetTask implements Runnable {

	public HintResetTask(GrabBillAdapter adapter, List hints) {
		this.adapter = adapter;
		this.hints = hints;
	}

	@Override
	public void run() {
		hints.clear();
		adapter.canShowHint = true;
	}

	final GrabBillAdapter adapter;
	final List hints;
}
