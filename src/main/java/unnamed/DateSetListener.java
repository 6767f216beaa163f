/*
 * Handles a picked date on the pickup history screen: it stores year, month and day on the
 * fragment, shows the formatted date, and reloads the list for that day.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.renlarel.express.activity.fragment.HistoryListTakefragment;

/**
 * 选定日期：记下年月日，显示日期并查询当天的取件记录
 */
public class DateSetListener implements DatePickerDialog.OnDateSetListener {

	public DateSetListener(HistoryListTakefragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// month is DatePicker's 0-based value and is stored unchanged.
		HistoryListTakefragment.setYear(fragment, year);
		HistoryListTakefragment.setMonth(fragment, month);
		HistoryListTakefragment.setDay(fragment, day);
		// The text returned here is what the date view shows next.
		String dateText = HistoryListTakefragment.setDateText(fragment,
				HistoryListTakefragment.formatDateOf(fragment, year, month, day));
		// loadHistory queries by the text shown in the date view
		HistoryListTakefragment.getDateView(fragment).setText(dateText);
		// Must run after setText, so the query sees the new date.
		HistoryListTakefragment.loadHistoryOf(fragment);
	}

	final HistoryListTakefragment fragment;
}
