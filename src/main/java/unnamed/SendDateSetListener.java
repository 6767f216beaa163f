/*
 * Writes the picked year, month and day into the fragment before formatting and reloading, so the
 * load call reads the new date.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.renlarel.express.activity.fragment.HistoryListSendfragment;

/**
 * 派件记录选好日期：显示新日期并按它重新加载
 */
public class SendDateSetListener implements DatePickerDialog.OnDateSetListener {

	final HistoryListSendfragment fragment;

	public SendDateSetListener(HistoryListSendfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		HistoryListSendfragment.setYear(fragment, year);
		// monthOfYear is zero-based as DatePicker delivers it, and it is stored and formatted
		// unchanged.
		HistoryListSendfragment.setMonth(fragment, monthOfYear);
		HistoryListSendfragment.setDay(fragment, dayOfMonth);
		HistoryListSendfragment.getDateView(fragment).setText(
				HistoryListSendfragment.callFormatDate(fragment, year, monthOfYear, dayOfMonth));
		HistoryListSendfragment.callLoadEntities(fragment);
	}
}
