package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：数字解析、校验、地址拼接、号码打码、短信模板标记
 */
public class StringUtils {

	/** 短信模板中的编号标记 */
	public static final String TOKEN_NUM = "#编号#";

	/** 短信模板中的运单号标记 */
	public static final String TOKEN_BILL = "#运单号#";

	/** 2-10 位汉字 */
	private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,10}$");

	/**
	 * Matches a single CJK unified ideograph; used with find, so one such character anywhere is
	 * enough.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	/** 不允许提交的字符：尖括号、引号、反斜杠等及表情 */
	private static final Pattern SPECIAL = Pattern.compile("[<>'\"\\\\&%$^*|~`#@=+{}\\[\\]]");

	/** 运单号：8-30 位字母或数字 */
	private static final Pattern BILL_NUM = Pattern.compile("^[A-Za-z0-9]{8,30}$");

	/**
	 * 转 int；空、"null" 或无法解析时为 0，带小数时四舍五入
	 */
	public static int toInt(String value) {
		if (isBlankValue(value)) {
			return 0;
		}
		String v = value.trim();
		try {
			// Whole-number text succeeds here. A decimal such as "3.6" fails and is rounded below
			// to 4, and "-2.5" gives -2 because Math.round rounds halves upward.
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			try {
				return (int) Math.round(Double.parseDouble(v));
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/**
	 * 转 long；空、"null" 或无法解析时为 0
	 */
	public static long toLong(String value) {
		if (isBlankValue(value)) {
			return 0L;
		}
		String v = value.trim();
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException e) {
			try {
				// Math.round on a double already returns a long, so no cast is needed; "7.5"
				// becomes 8.
				return Math.round(Double.parseDouble(v));
			} catch (NumberFormatException e2) {
				return 0L;
			}
		}
	}

	/**
	 * 转 double；空、"null" 或无法解析时为 0
	 */
	public static double toDouble(String value) {
		if (isBlankValue(value)) {
			return 0d;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	/** 同 toDouble（重量等小数） */
	public static double toDecimal(String value) {
		return toDouble(value);
	}

	/** 金额文字转 int，同 toInt */
	public static int parseAmount(String value) {
		return toInt(value);
	}

	/** 数字文字转 int，同 toInt */
	public static int parseNumber(String value) {
		return toInt(value);
	}

	/**
	 * 重量保留一位小数
	 */
	public static String formatWeight(double weight) {
		// Locale.US fixes the decimal point as a dot on any device locale; 1.26 gives "1.3" and 3
		// gives "3.0".
		return String.format(Locale.US, "%.1f", weight);
	}

	/** 空或 null */
	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}

	/** 是否 2-10 位汉字 */
	public static boolean isChineseName(String name) {
		// The whole string must match with no trimming, so a leading space makes the name invalid.
		return name != null && CHINESE_NAME.matcher(name).matches();
	}

	/** 是否含有汉字 */
	public static boolean containsChinese(String value) {
		return value != null && CHINESE.matcher(value).find();
	}

	/**
	 * 是否含有特殊字符（&lt;&gt;'"\&amp;%$^*|~`#@=+{}[] 或表情等增补字符）
	 */
	public static boolean containsSpecialChars(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		if (SPECIAL.matcher(value).find()) {
			return true;
		}
		// A surrogate char marks a character outside the Basic Multilingual Plane, which covers
		// most emoji.
		for (int i = 0; i < value.length(); i++) {
			if (Character.isSurrogate(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 校验电话号码（手机或固话），不对时自行提示“请输入正确的电话”
	 */
	public static boolean checkPhoneNumber(Context context, String phone) {
		// Returns false only after showing the toast, so callers need no message of their own.
		if (PhoneUtil.isPhoneNumber(phone)) {
			return true;
		}
		ToastUtil.show(context, "请输入正确的电话");
		return false;
	}

	/** 是否手机号，同 PhoneUtil.isMobileNumber */
	public static boolean isMobileNumber(String phone) {
		return PhoneUtil.isMobileNumber(phone);
	}

	/** 运单号是否为 8-30 位字母或数字 */
	public static boolean isValidBillNum(String billNum) {
		// Surrounding whitespace is ignored: " AB123456 " passes, while a 7-character or
		// hyphenated number fails.
		return billNum != null && BILL_NUM.matcher(billNum.trim()).matches();
	}

	/**
	 * 拼接地区与详细地址，中间隔一个空格；任一为空时只取另一个
	 */
	public static String joinAddress(String addr, String detailAddr) {
		String a = addr == null ? "" : addr.trim();
		String b = detailAddr == null ? "" : detailAddr.trim();
		// (" Area ", null) gives "Area", and ("Area", "Room 5") gives "Area Room 5".
		if (a.length() == 0) {
			return b;
		}
		if (b.length() == 0) {
			return a;
		}
		return a + " " + b;
	}

	/**
	 * 抢单地址隐去末尾五个字符，每个换成“.”；空时为“未填写地址”
	 */
	public static String formatAddress(String address) {
		if (TextUtils.isEmpty(address)) {
			return "未填写地址";
		}
		// Strings of five characters or fewer become all dots: "abc" gives "...", and "ABCDEFG"
		// gives "AB.....".
		int keep = Math.max(0, address.length() - 5);
		StringBuilder sb = new StringBuilder(address.substring(0, keep));
		for (int i = keep; i < address.length(); i++) {
			sb.append('.');
		}
		return sb.toString();
	}

	/**
	 * 去掉首尾空白；null 或 "null" 为空串
	 */
	public static String clean(String value) {
		// "  x " gives "x", and "NULL" in any letter case gives an empty string.
		if (isBlankValue(value)) {
			return "";
		}
		return value.trim();
	}

	/**
	 * 把 [start, end) 的字符换成 *，如 mask("13812345678", 3, 7) 为 "138****5678"
	 */
	public static String mask(String value, int start, int end) {
		if (value == null) {
			return "";
		}
		// An out-of-range start or an empty or reversed range returns the input untouched instead
		// of throwing.
		if (start < 0 || start >= value.length() || end <= start) {
			return value;
		}
		// An end past the string is clamped: mask("12345", 2, 99) gives "12***".
		int stop = Math.min(end, value.length());
		StringBuilder sb = new StringBuilder(value);
		for (int i = start; i < stop; i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString();
	}

	/** 同 mask */
	public static String maskRange(String value, int start, int end) {
		return mask(value, start, end);
	}

	/** 同 mask */
	public static String hideRange(String value, int start, int end) {
		return mask(value, start, end);
	}

	/**
	 * 通讯录号码整理：去掉空格、横线和 +86/86 国家码
	 */
	public static String normalizePhone(String phone) {
		if (phone == null) {
			return "";
		}
		String p = phone.replace(" ", "").replace("-", "");
		// Spaces and hyphens go first: "+86 138-1234-5678" becomes "13812345678". A bare 86 is cut
		// only when exactly 13 characters remain, that is 86 plus 11 digits, so other numbers
		// starting with 86 stay whole.
		if (p.startsWith("+86")) {
			p = p.substring(3);
		} else if (p.startsWith("86") && p.length() == 13) {
			p = p.substring(2);
		}
		return p;
	}

	/** 复制列表；null 时为空列表 */
	public static <T> List<T> copyList(List<T> list) {
		if (list == null) {
			return new ArrayList<T>();
		}
		// Shallow copy: the list is new, but it holds the same element objects.
		return new ArrayList<T>(list);
	}

	/**
	 * 模板显示形式：#编号# 与 #运单号# 显示为图标（找不到图标时改为蓝字），文字本身不变
	 */
	public static SpannableStringBuilder formatTemplate(Context context, SpannableStringBuilder text) {
		// The builder passed in is changed in place and also returned.
		if (text == null) {
			return new SpannableStringBuilder();
		}
		markToken(context, text, TOKEN_NUM, "icon_insert_bianhao");
		markToken(context, text, TOKEN_BILL, "icon_insert_danhao");
		return text;
	}

	/** 同 formatTemplate */
	public static SpannableStringBuilder toDisplayText(Context context, SpannableStringBuilder text) {
		return formatTemplate(context, text);
	}

	/** 同 formatTemplate */
	public static SpannableStringBuilder highlightText(Context context, SpannableStringBuilder text) {
		return formatTemplate(context, text);
	}

	/**
	 * 发送用的短信内容：标记保持原文，去掉图片占位符
	 */
	public static String normalizeContent(String content) {
		if (content == null) {
			return "";
		}
		// Removes every U+FFFC object replacement character. Token spans cover the token text
		// itself, so the tokens survive here as plain text.
		return content.replace("\uFFFC", "");
	}

	/** 同 normalizeContent */
	public static String toSendText(String content) {
		return normalizeContent(content);
	}

	private static void markToken(Context context, SpannableStringBuilder text, String token,
			String drawableName) {
		// A resource id of 0 means there is no context or no drawable of that name, and every
		// occurrence then falls back to blue text.
		int resId = 0;
		if (context != null) {
			resId = context.getResources().getIdentifier(drawableName, "drawable",
					context.getPackageName());
		}
		// Searches a String snapshot; setSpan never changes the characters, so offsets taken from
		// the snapshot stay valid.
		String plain = text.toString();
		int from = plain.indexOf(token);
		while (from >= 0) {
			// A new span per occurrence is required, because setting the same span object again
			// would only move it.
			Object span = resId != 0 ? new ImageSpan(context, resId)
					: new ForegroundColorSpan(Color.BLUE);
			text.setSpan(span, from, from + token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Searching resumes after the token's end, so adjacent tokens are each marked and
			// matches never overlap.
			from = plain.indexOf(token, from + token.length());
		}
	}

	private static boolean isBlankValue(String value) {
		// After trimming, whitespace-only text and "null" in any letter case count as blank.
		return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim());
	}
}
