/*
 * Two parallel arrays pair each pickup cancel code with its display label.
 */
package unnamed;

import com.renlarel.express.ahibernate.model.Task;

/**
 * 取件异常原因（Task.CANCEL_*）及其文字
 */
final class ExceptionReasons {

	/**
	 * CODES[i] belongs to LABELS[i], so both arrays must keep the same length and order.
	 */
	static final String[] CODES = { Task.CANCEL_CUSTOMER_REFUSE, Task.CANCEL_NOT_CONTACT, Task.CANCEL_OVER_SCOPE,
			Task.CANCEL_ELSE_CAUSE };

	static final String[] LABELS = { "无法取件，客户拒绝", "无法取件，电话无人接听", "订单超出公司服务范围", "无法取件，其他原因" };

	private ExceptionReasons() {
	}
}
