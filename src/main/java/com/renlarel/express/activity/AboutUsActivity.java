/*
 * Shows the app version and the customer-service phone and QQ, and lets the user dial the service
 * number through a confirmation popup. onCreate fills the texts. A tap on the phone text goes
 * through onClick to showPopupWindow, which builds the popup once and then reuses it. The popup's
 * call and cancel buttons come back into the same onClick to dial or dismiss.
 */
package com.renlarel.express.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.app.AppContext;
import com.renlarel.express.entity.VersionInfo;

import unnamed.PhoneUtil;

public class AboutUsActivity extends BaseActivity {
	private static final String TAG = "AboutUsActivity";
	public static VersionInfo versionInfo;
	public static String versionName;
	public static String versionDesc;
	public static String versionUrl;
	private TextView versionText, qqText;
	private TextView telephoneText;
	private PopupWindow popupWindow;
	private ViewGroup popupLayout;
	private Button callButton, cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitle("关于我们");
		versionText = (TextView) findViewById(R.id.tv_cur_version);
		telephoneText = (TextView) findViewById(R.id.btn_kf_telphone);
		// The service number is wrapped in <u> tags and parsed as HTML so it renders underlined,
		// marking it as tappable.
		telephoneText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.service_telephone) + "</u>"));
		telephoneText.setOnClickListener(this);
		qqText = (TextView) findViewById(R.id.btn_kf_qq);
		qqText.setText(getResources().getString(R.string.service_qq));
		// The version comes from AppContext, so a versionName of "1.2.0" makes the label read
		// "V1.2.0".
		String currentVersion = AppContext.versionName;
		versionText.setText("V" + currentVersion);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_call_phone:
			PhoneUtil.callPhone(AboutUsActivity.this, getResources().getString(R.string.service_telephone));
			break;
		case R.id.btn_call_cancel:
			// popupWindow is non-null here because the cancel button only exists after
			// showPopupWindow has built the window.
			popupWindow.dismiss();
			break;
		case R.id.btn_kf_telphone:
			showPopupWindow(v);
			break;

		default:
			break;
		}

	}

	public PopupWindow showPopupWindow(View anchorView) {

		// The popup is inflated and its buttons wired only on the first call. Later calls reuse
		// the same window, so the listener setup and phone text run once per activity.
		if (popupWindow == null) {
			popupLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.popup_kf_telphone, null, true);
			TextView telText = (TextView) popupLayout.findViewById(R.id.tv_telephone);
			callButton = (Button) popupLayout.findViewById(R.id.btn_call_phone);
			cancelButton = (Button) popupLayout.findViewById(R.id.btn_call_cancel);
			callButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			telText.setText(getResources().getString(R.string.service_telephone));
			popupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));

		}
		int xyLocation[] = new int[2];
		anchorView.getLocationOnScreen(xyLocation);
		// The window is centred on screen with zero offsets, and the anchor view only supplies the
		// window token.
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

		popupWindow.isAboveAnchor();

		popupWindow.setTouchable(true);
		popupWindow.update();

		return popupWindow;

	}

}
