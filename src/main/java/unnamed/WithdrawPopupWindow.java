/*
 * Bottom popup for choosing a withdraw method. It inflates popup_withdraw and sends clicks on both
 * the bank-card item and the cancel item to one listener, which tells them apart by view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renlarel.express.R;

/**
 * 提现方式选择（底部弹出）：提现到银行卡、取消，点击交给 listener
 */
public class WithdrawPopupWindow extends PopupWindow {

	public WithdrawPopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.popup_withdraw, null);
		view.findViewById(R.id.tv_withdraw_bankcard).setOnClickListener(listener);
		view.findViewById(R.id.tv_withdraw_cancel).setOnClickListener(listener);
		setContentView(view);
		// Full width with content height, so the window spans the screen and is as tall as its
		// items.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A transparent background drawable, together with focusable, lets the window close on
		// Back or an outside touch.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
