/*
 * Builds one editable row per entry of a string list, inflating each row from item_sms_send and
 * putting the entry into its waybill field. The template link opens SmsTemplateActivity. Send
 * walks the rows in order and logs each row's waybill and phone text.
 */
package com.renlarel.express.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;

import java.util.ArrayList;

import unnamed.DatabaseHelper;
import unnamed.LogUtil;
import unnamed.RequestCodes;

public class SmsSendMultipleActivity extends BaseActivity {
	public static String TAG = SmsSendMultipleActivity.class.getSimpleName();
	public static final int REQUEST_CODE_SMS_TEMPLATE = RequestCodes.generate();
	private EditText smsContentEdit;
	private TextView changeTemplateText;
	private ListView listView;
	private Button sendButton;
	private ArrayList<String> phoneNumbers;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private DatabaseHelper dataHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_send_multiple);
		setTitle("免费通知客户");
		initHeader();
		initViews();
	}

	private void initHeader() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_change_template:
			launchActivity(SmsTemplateActivity.class,
					REQUEST_CODE_SMS_TEMPLATE, true,
					SmsTemplateActivity.REQUEST_NEW_SMS_TEMPLATE);
			break;
		case R.id.btn_send:
			// Walks every child of contentLayout; each child must be a row inflated from
			// item_sms_send, because both edit texts are looked up by id on it.
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				View view = contentLayout.getChildAt(i);
				EditText waybillEdit = (EditText) view
						.findViewById(R.id.et_waybill_num);
				waybillEdit.getText().toString();
				EditText phoneEdit = (EditText) view
						.findViewById(R.id.et_phone_number);
				LogUtil.debug(TAG, "waybill_num=" + waybillEdit.getText().toString() + "#phone=" + phoneEdit.getText().toString());
			}
			break;
		}
	}

	private void initViews() {
		smsContentEdit = (EditText) findViewById(R.id.et_sms_content);
		changeTemplateText = (TextView) findViewById(R.id.tv_change_template);
		sendButton = (Button) findViewById(R.id.btn_send);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// These entries fill the waybill field of each row, not the phone field.
		phoneNumbers = new ArrayList<String>();
		phoneNumbers.add("11111111111");
		phoneNumbers.add("222222222222");
		phoneNumbers.add("333333333333");
		addPhoneItems(phoneNumbers);
		changeTemplateText.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	// 添加运单号条目
	private void addPhoneItems(ArrayList<String> array) {
		for (int i = 0; i < array.size(); i++) {
			// Inflating against the container with attachToRoot false gives the row the
			// container's layout params, and addView at index i keeps the list order.
			View sendView = inflater.inflate(R.layout.item_sms_send,
					contentLayout, false);
			EditText billNumEdit = (EditText) sendView
					.findViewById(R.id.et_waybill_num);
			billNumEdit.setText(array.get(i));
			contentLayout.addView(sendView, i);
		}
		
	}
}
