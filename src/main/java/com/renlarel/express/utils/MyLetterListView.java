package com.renlarel.express.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.renlarel.express.view.SideBar;

/**
 * 字母索引条，与 SideBar 相同
 */
public class MyLetterListView extends SideBar {

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
