/*
 * Static helpers that format dates as yyyy-MM-dd, yyyy-MM-dd HH:mm or HH:mm, and give the first
 * and last day of the current month in the date form.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示与查询用的日期字符串
 */
public class DateFormatter {

	/** yyyy-MM-dd */
	public static String formatDate(Date date) {
		// A new SimpleDateFormat is made on each call, so concurrent callers share no formatter
		// state; a null date throws.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** HH:mm */
	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}

	/** 本月第一天，yyyy-MM-dd */
	public static String firstDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		// Only the day changes; the current time of day stays, and formatDate drops it.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return formatDate(calendar.getTime());
	}

	/** 本月最后一天，yyyy-MM-dd */
	public static String lastDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum gives the month's real length, e.g. 29 in a leap-year February and 30
		// in April.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return formatDate(calendar.getTime());
	}
}
