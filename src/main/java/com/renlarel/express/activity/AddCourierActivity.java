/*
 * Adds a courier to the user's company; the name and mobile can be typed or filled from a
 * phone-book contact. The header "保存" action validates them and asks the server whether the mobile
 * is already bound. That check goes to VerifyCourierCallback, which can call back through
 * callAddCourier, so addMember only runs after verification. addCourier re-reads both fields at
 * that moment.
 */
package com.renlarel.express.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlarel.express.R;
import com.renlarel.express.entity.PhonebookContactInfo;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;

import unnamed.AddCourierCallback;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.ToastUtil;
import unnamed.VerifyCourierCallback;

public class AddCourierActivity extends BaseActivity {

	private Button chooseContactButton;
	private ClearEditText mobileEdit;
	private EditText nameEdit;
	private static final String TAG = AddCourierActivity.class.getSimpleName();
	public static final int REQUEST_CODE = RequestCodes.next();

	// Accessors used by the callback classes
	public static void callAddCourier(AddCourierActivity activity) {
		activity.addCourier();
	}

	public static String getTag() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_courier);
		initViews();
	}

	/**
	 * Sets the title and header text and binds the views.
	 */
	private void initViews() {
		setTitle("添加快递员");
		setHeadRightText("保存");
		chooseContactButton = (Button) findViewById(R.id.btn_choose_contact);
		nameEdit = (EditText) findViewById(R.id.et_name);
		mobileEdit = (ClearEditText) findViewById(R.id.cet_mobile);
		chooseContactButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_head_right:
			submitForm();
			break;
		case R.id.btn_choose_contact:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// The chosen contact comes back in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	private void submitForm() {
		VerifyCourierCallback verifyMobile = new VerifyCourierCallback(this, context, true);

		String name = nameEdit.getText().toString();
		String mobile = mobileEdit.getText().toString();

		// Checks run in order: name present, mobile present, mobile valid per PhoneUtil. Only when
		// all pass is the server check sent with the company id.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(context, "请输入姓名");
		} else if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show(context, R.string.please_input_mobile_num);
		} else if (!PhoneUtil.isPhoneNumber(mobile)) {
			ToastUtil.show(context, "请输入正确的电话");
		} else {
			ExpressApi.checkTelephoneBound(verifyMobile, mobile, String.valueOf(User.COMP_ID));
		}
	}

	private void addCourier() {
		ExpressApi.addMember(new AddCourierCallback(this, context, true), User.ID + "", User.COMP_ID + "",
				nameEdit.getText().toString(), mobileEdit.getText().toString());
	}

	/**
	 * Logs what the prefix, space and dash stripping used in onActivityResult gives on fixed
	 * samples. For example, "+8613922224444" without its first three characters is "13922224444".
	 */
	void logPhoneFormatSamples() {
		String str1 = "+8613922224444";
		if (str1.startsWith("+")) {
			String str2 = str1.substring(3, str1.length());
			LogUtil.log(TAG, "str2=" + str2);
		}

		String str3 = "139 8888 9999";
		if (str3.contains(" ")) {
			String str4 = str3.replace(" ", "");
			LogUtil.log(TAG, "str4=" + str4);
		}

		String str5 = "139-3333-8888";
		if (str5.contains("-")) {
			String str6 = str5.replace("-", "");
			LogUtil.log(TAG, "str6=" + str6);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When parseContactInfo gives null, the form is left unchanged.
		PhonebookContactInfo contactInfo = parseContactInfo(context, data);
		if (contactInfo == null) {
			return;
		}
		nameEdit.setText(contactInfo.getPhoneBookName());
		String originPhone = contactInfo.getPhoneBookTel();
		LogUtil.log(TAG, originPhone);
		// Strip the country code, spaces and dashes from the contact's number
		if (!TextUtils.isEmpty(originPhone)) {
			// Dropping three characters assumes a plus and a two-digit country code. "+86
			// 139-1234-5678" becomes " 139-1234-5678", and the space and dash removal then gives
			// "13912345678".
			if (originPhone.startsWith("+")) {
				originPhone = originPhone.substring(3, originPhone.length());
			}
			// A bare "86" prefix is removed too, so "8613912345678" becomes "13912345678".
			if (originPhone.startsWith("86")) {
				originPhone = originPhone.substring(2, originPhone.length());
			}
			if (originPhone.contains(" ")) {
				originPhone = originPhone.replace(" ", "");
			}
			if (originPhone.contains("-")) {
				originPhone = originPhone.replace("-", "");
			}
		}
		LogUtil.log(TAG, originPhone);

		mobileEdit.setText(originPhone);

	}

	private PhonebookContactInfo parseContactInfo(Context context, Intent data) {
		return PhoneUtil.getContactInfo(context, data);
	}
}
