/*
 * Shows one button per role and, on a tap, sends the chosen role id to ChooseNetAndStationActivity
 * together with the phone number and password this screen was started with, then closes. The
 * "fromwhere" extra is passed on unchanged and defaults to FROM_CHOOSE_ROLE when it is absent.
 */
package com.renlarel.express.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择角色：快递员（0）、后勤（-1）或站长（1），再去选择网络和站点。
 * 启动时带 "fromwhere"（FROM_REGISTER 新注册，默认 FROM_CHOOSE_ROLE 已登录）、"phonenumber"、"password"。
 */
public class ChooseRoleActivity extends BaseActivity {

	public static final int FROM_CHOOSE_ROLE = 1;
	public static final int FROM_REGISTER = 2;

	/**
	 * ROLE_NAMES and ROLE_IDS are parallel arrays: the label at index i goes on a button whose tag
	 * is the id at the same index, so both must keep the same length and order.
	 */
	private static final String[] ROLE_NAMES = { "快递员", "后勤", "站长" };
	private static final String[] ROLE_IDS = { "0", "-1", "1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择角色");
		LinearLayout content = (LinearLayout) findViewById(com.renlarel.express.R.id.llContent);
		// 16 dp converted to pixels, e.g. density 2.0 gives 32 px, used both as the content
		// padding and as the gap below each button.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < ROLE_NAMES.length; i++) {
			Button button = new Button(this);
			button.setText(ROLE_NAMES[i]);
			button.setTag(ROLE_IDS[i]);
			button.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = padding;
			content.addView(button, params);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A String tag marks a role button; views without one are left to the base class.
		if (v.getTag() instanceof String) {
			Bundle args = new Bundle();
			args.putString("roleid", (String) v.getTag());
			args.putString("phonenumber", getIntent().getStringExtra("phonenumber"));
			args.putString("password", getIntent().getStringExtra("password"));
			ChooseNetAndStationActivity.launch(this, args, false, 0,
					getIntent().getIntExtra("fromwhere", FROM_CHOOSE_ROLE));
			// Finishing here means back does not return to role choice.
			finish();
		}
	}
}
