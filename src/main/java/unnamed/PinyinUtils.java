/*
 * Two static formatters for wallet display: the tail of a card number, and money with two
 * decimals.
 */
package unnamed;

import java.util.Locale;

/**
 * 钱包显示用的文字处理
 */
public class PinyinUtils {

	/** 卡号末 4 位（不足 4 位时原样返回，null 为空串） */
	public static String cardTail(String cardNum) {
		if (cardNum == null) {
			return "";
		}
		String num = cardNum.trim();
		// The number is trimmed before the length test. For example, "123456" gives "3456", while
		// "123" or " 1234 " comes back whole without the spaces.
		return num.length() <= 4 ? num : num.substring(num.length() - 4);
	}

	/** 金额保留两位小数，如 120 → "120.00" */
	public static String formatMoney(double money) {
		return String.format(Locale.CHINA, "%.2f", money);
	}
}
