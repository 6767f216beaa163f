/*
 * Date picker dialog with a fixed title that can optionally refuse dates after today.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择框，month 从 0 起；noFuture 为 true 时不能选今天以后的日期
 */
public class DateChooserDialog extends DatePickerDialog {

	public DateChooserDialog(Context context, int theme, OnDateSetListener listener, int year, int month,
			int day, boolean noFuture) {
		// All arguments pass straight to DatePickerDialog, whose listener reports the chosen date
		// in the same form.
		super(context, theme, listener, year, month, day);
		setTitle("选择日期");
		if (noFuture) {
			// setMaxDate takes epoch milliseconds, and the limit is fixed once, when the dialog is
			// built.
			getDatePicker().setMaxDate(System.currentTimeMillis());
		}
	}
}
