package com.renlarel.express.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有焦点且有文字时右侧显示清除图标，点它清空文字。
 * 右侧图标取布局里的 drawableRight，没有时用系统的清除图标
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/** 清除图标 */
	private Drawable clearDrawable;

	/** 是否允许清除；关掉后不再显示图标 */
	private boolean clearEnabled = true;

	/** 其他地方设置的焦点监听，照常转给它 */
	private OnFocusChangeListener outerFocusListener;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			// 布局没给图标时用系统图标，大小随字号
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			int size = (int) (getTextSize() * 1.2f);
			clearDrawable.setBounds(0, 0, size, size);
		}
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
		setClearIconVisible(false);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		outerFocusListener = listener;
	}

	/**
	 * 显示或隐藏清除图标（不允许清除时总是隐藏）
	 */
	public void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = visible && clearEnabled ? clearDrawable : null;
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	/**
	 * 允许或禁止清除；禁止时隐藏图标
	 */
	public void setClearEnabled(boolean enabled) {
		clearEnabled = enabled;
		setClearIconVisible(enabled && hasFocus() && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && clearEnabled && getCompoundDrawables()[2] != null) {
			int left = getWidth() - getTotalPaddingRight();
			int right = getWidth() - getPaddingRight();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && length() > 0);
		if (outerFocusListener != null) {
			outerFocusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFocus()) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
