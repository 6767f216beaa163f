package com.renlarel.express.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表无数据时显示的视图：图片、标题、提示（可带链接）、操作文字（可带链接）和刷新按钮。
 * 各页面用不同的方法名设置同一部分，均在此列出。
 */
public class EmptyView extends LinearLayout {

	/** 链接文字颜色 */
	private static final int LINK_COLOR = Color.parseColor("#ff3c8ce7");

	private final ImageView imageView;
	private final TextView titleView;
	private final TextView hintView;
	private final TextView actionView;
	private final Button refreshButton;
	private OnRefreshListener refreshListener;

	/** 刷新按钮回调 */
	public interface OnRefreshListener {
		void onRefresh(Button button);
	}

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = dp(8);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView = newText(context, 18, Color.parseColor("#ff333333"), padding);
		hintView = newText(context, 14, Color.parseColor("#ff888888"), padding);
		actionView = newText(context, 14, Color.parseColor("#ff888888"), padding);
		hintView.setVisibility(GONE);
		actionView.setVisibility(GONE);
		refreshButton = new Button(context);
		refreshButton.setText("刷新");
		refreshButton.setVisibility(GONE);
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refreshListener != null) {
					refreshListener.onRefresh(refreshButton);
				}
			}
		});
		addView(refreshButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView newText(Context context, int sp, int color, int padding) {
		TextView view = new TextView(context);
		view.setTextSize(sp);
		view.setTextColor(color);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding, padding, padding, 0);
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** start 到 end 之间的文字显示为链接 */
	private static CharSequence link(String text, int start, int end) {
		if (text == null) {
			return "";
		}
		start = Math.max(0, Math.min(start, text.length()));
		end = Math.max(start, Math.min(end, text.length()));
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(LINK_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	private static void show(TextView view, CharSequence text) {
		view.setText(text);
		view.setVisibility(VISIBLE);
	}

	// 图片
	public void setImage(int resId) {
		imageView.setImageResource(resId);
		imageView.setVisibility(VISIBLE);
	}

	public void setIcon(int resId) {
		setImage(resId);
	}

	public void setEmptyImage(int resId) {
		setImage(resId);
	}

	// 标题
	public void setTitle(String title) {
		show(titleView, title);
	}

	public void setLabel(String title) {
		setTitle(title);
	}

	public void setText(String title) {
		setTitle(title);
	}

	public void setEmptyText(String title) {
		setTitle(title);
	}

	public void setEmptyTitle(String title) {
		setTitle(title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	// 提示
	/** 不带链接的提示，也不再响应点击 */
	public void setHint(String hint) {
		show(hintView, hint);
		hintView.setOnClickListener(null);
	}

	public void setHint(String hint, int start, int end) {
		setHintLink(hint, start, end);
	}

	public void setHintLink(String hint, int start, int end) {
		show(hintView, link(hint, start, end));
	}

	public void setSubtitle(String hint) {
		setHint(hint);
	}

	public void setSubtitle(String hint, int start, int end) {
		setHintLink(hint, start, end);
	}

	public void setMessage(String hint) {
		setHint(hint);
	}

	public void setEmptyHint(String hint) {
		setHint(hint);
	}

	public void setHintVisibility(int visibility) {
		hintView.setVisibility(visibility);
	}

	public void setSubtitleVisibility(int visibility) {
		setHintVisibility(visibility);
	}

	public void setOnHintClickListener(OnClickListener listener) {
		hintView.setOnClickListener(listener);
	}

	public void setOnSubtitleClickListener(OnClickListener listener) {
		setOnHintClickListener(listener);
	}

	public void setOnEmptyClickListener(OnClickListener listener) {
		setOnHintClickListener(listener);
	}

	public TextView getHintView() {
		return hintView;
	}

	// 操作
	public void setActionText(String text, int start, int end) {
		show(actionView, link(text, start, end));
	}

	public void setActionLink(String text, int start, int end) {
		setActionText(text, start, end);
	}

	public void setActionVisibility(int visibility) {
		actionView.setVisibility(visibility);
	}

	public void setOnActionClickListener(OnClickListener listener) {
		actionView.setOnClickListener(listener);
	}

	public TextView getActionView() {
		return actionView;
	}

	// 刷新按钮
	public void setButtonVisibility(int visibility) {
		refreshButton.setVisibility(visibility);
	}

	/** 显示刷新按钮；width 为视图的最小宽度（高度随内容） */
	public void setOnRefreshListener(OnRefreshListener listener, int width, int height) {
		refreshListener = listener;
		setMinimumWidth(width);
		refreshButton.setVisibility(VISIBLE);
	}

	public Button getRefreshButton() {
		return refreshButton;
	}
}
