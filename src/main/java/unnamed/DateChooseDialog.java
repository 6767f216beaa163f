/*
 * Wraps DatePickerDialog with a fixed 选择日期 title and can cap the picker at the current moment.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择框；limitToToday 为 true 时不能选今天以后的日期
 */
public class DateChooseDialog extends DatePickerDialog {

	public DateChooseDialog(Context context, int theme, OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth, boolean limitToToday) {
		super(context, theme, listener, year, monthOfYear, dayOfMonth);
		setTitle("选择日期");
		if (limitToToday) {
			// The cap is the time when the dialog is built, so a dialog left open past midnight
			// still stops at the earlier day.
			getDatePicker().setMaxDate(System.currentTimeMillis());
		}
	}
}
