package com.renlarel.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 表单里点选出来的文字（如省市区地址），单行，放不下时末尾省略
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		this(context, null);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(android.text.TextUtils.TruncateAt.END);
	}
}
