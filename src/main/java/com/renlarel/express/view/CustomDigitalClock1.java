package com.renlarel.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：显示距 endTime 的剩余时间 HH:mm:ss，每秒刷新；到时显示“已过期”并回调 OnTimeDownListener。
 * 只在挂到窗口上时计时。
 */
public class CustomDigitalClock1 extends TextView {

	/** 倒计时结束回调 */
	public interface OnTimeDownListener {
		void onTimeDown();
	}

	private long endTime;
	private OnTimeDownListener timeDownListener;
	private boolean attached;
	private boolean timeDown;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	private final Runnable timeDownNotifier = new Runnable() {
		@Override
		public void run() {
			if (timeDownListener != null) {
				timeDownListener.onTimeDown();
			}
		}
	};

	public CustomDigitalClock1(Context context) {
		super(context);
	}

	public CustomDigitalClock1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 结束时间（毫秒） */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		timeDown = false;
		removeCallbacks(ticker);
		removeCallbacks(timeDownNotifier);
		tick();
	}

	public void setOnTimeDownListener(OnTimeDownListener listener) {
		this.timeDownListener = listener;
	}

	private void tick() {
		long left = endTime - System.currentTimeMillis();
		if (left <= 0) {
			setText("已过期");
			if (!timeDown) {
				timeDown = true;
				// 回调放到下一轮消息，绑定行时 setEndTime 在 setOnTimeDownListener 之前调用
				post(timeDownNotifier);
			}
			return;
		}
		setText(format(left));
		if (attached) {
			postDelayed(ticker, 1000 - left % 1000);
		}
	}

	/** 剩余毫秒格式化为 HH:mm:ss */
	static String format(long millis) {
		long seconds = (millis + 999) / 1000;
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		removeCallbacks(ticker);
		if (!timeDown) {
			tick();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		removeCallbacks(ticker);
		removeCallbacks(timeDownNotifier);
	}
}
