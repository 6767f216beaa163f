/*
 * Writes the trimmed text of a row's input field into that row's MobileModel in the adapter's data
 * list; subclasses choose the field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.ahibernate.model.MobileModel;

/**
 * 号码行的输入框：去掉首尾空白后写回该行的 MobileModel（写哪一项由子类决定）
 */
public abstract class MobileRowWatcher implements TextWatcher {

	protected MobileRowWatcher(FreeSendSmsFragment.MobileListAdapter adapter, int position) {
		this.adapter = adapter;
		// position is fixed when the watcher is attached, so it indexes the row as the list stood
		// then.
		this.position = position;
	}

	/** 把输入写回该行 */
	protected abstract void write(MobileModel row, String text);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Skips the write when rows have been removed and the index is now past the end, avoiding
		// an IndexOutOfBoundsException.
		if (position < adapter.data.size()) {
			write(adapter.data.get(position), s.toString().trim());
		}
	}

	final FreeSendSmsFragment.MobileListAdapter adapter;
	final int position;
}
