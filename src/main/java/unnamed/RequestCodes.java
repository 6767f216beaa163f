package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求码与意图标志的发号器：所有方法共用一个计数器，每次返回一个新的小正整数（从 0x100 起）。
 * 这些值既作 startActivityForResult 的请求码，也作 Intent 标志并以 == 比较，所以不得重复，
 * 且要小于 0x10000。
 */
public class RequestCodes {

	/** 起始值，避开代码里直接写的小请求码 */
	private static final int FIRST = 0x100;

	private static final AtomicInteger COUNTER = new AtomicInteger(FIRST);

	/** 取下一个码 */
	public static int next() {
		return COUNTER.getAndIncrement();
	}

	/** 同 next */
	public static int nextCode() {
		return next();
	}

	/** 同 next */
	public static int generate() {
		return next();
	}

	/** 同 next */
	public static int newCode() {
		return next();
	}

	/** 同 next */
	public static int newFlag() {
		return next();
	}

	/** 同 next */
	public static int newRequestCode() {
		return next();
	}

	/** 同 next */
	public static int nextRequestCode() {
		return next();
	}

	/** 同 next */
	public static int nextScanRequestCode() {
		return next();
	}

	/** 同 next */
	public static int nextTypeCode() {
		return next();
	}

	/** 同 next */
	public static int nextId() {
		return next();
	}
}
