/*
 * Validates resident ID numbers by their digit format, the embedded birth date and, for 18-digit
 * numbers, the weighted check character.
 */
package unnamed;

/**
 * 居民身份证号码校验
 */
public class IdCardUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * 18 位号码：前 17 位数字、出生日期合法、末位校验码正确（x 不分大小写）；15 位号码：全数字且出生日期合法
	 */
	public static boolean isValid(String idNumber) {
		if (idNumber == null) {
			return false;
		}
		String id = idNumber.trim().toUpperCase();
		if (id.matches("^\\d{15}$")) {
			// Positions 6-11 hold a two-digit year, month and day. For example, 800229 becomes
			// 19800229, which passes because 1980 is a leap year.
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("^\\d{17}[0-9X]$") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// Each of the first 17 digits is weighted and summed, and the sum modulo 11 picks the
		// expected last character; for example, a sum of 17 gives index 6, which expects '6'.
		return CHECK_CODES[sum % 11] == id.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
		return day <= (month == 2 && leap ? 29 : days[month - 1]);
	}
}
