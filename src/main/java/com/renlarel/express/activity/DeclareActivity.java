/*
 * Displays the user registration agreement from a static layout under its title; it has no logic
 * of its own.
 */
package com.renlarel.express.activity;

import android.os.Bundle;

import com.renlarel.express.R;

/**
 * 用户注册协议
 */
public class DeclareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declare);
		setTitle("用户注册协议");
	}
}
