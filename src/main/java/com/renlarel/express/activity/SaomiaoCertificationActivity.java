/*
 * Activity that only runs the base activity's setup on creation and takes a request code from
 * RequestCodes.next() when the class loads.
 */
package com.renlarel.express.activity;

import android.os.Bundle;

import unnamed.RequestCodes;

public class SaomiaoCertificationActivity extends BaseActivity {

	public static String TAG = SaomiaoCertificationActivity.class
			.getSimpleName();
	public static final int requestCode = RequestCodes.next();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
