/*
 * Composes one SMS to one recipient and sends it through ExpressApi.sendBatchSms after checking
 * the text, phone and waybill. Initial waybill, phone or text come from intent extras, which are
 * read before the views are built; when no text arrives, the first stored template is used. A
 * FinishReceiver for FINISH_SMS_SEND_SINGLE_ACTION is registered in onCreate and unregistered in
 * onDestroy. Static wrappers let classes outside this one look up a parcel by waybill, upload
 * parcel data and create a send task from this screen's state. The template and scan screens
 * return text and waybill through onActivityResult.
 */
package com.renlarel.express.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.SmsTemplate;
import com.renlarel.express.entity.User;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.List;

import unnamed.AppConstants;
import unnamed.CreateSendTaskBatchCallback;
import unnamed.ExpressApi;
import unnamed.FinishReceiver;
import unnamed.FindParcelCallback;
import unnamed.LogUtil;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.SaveParcelCallback;
import unnamed.SendSmsCallback;
import unnamed.SmsTemplateDao;
import unnamed.ToastUtil;

/**
 * 编辑短信界面
 */
public class SmsSendSingleActivity extends BaseActivity {
	public static String TAG = SmsSendSingleActivity.class.getSimpleName();
	public static final int REQUEST_CODE_PARCEL = RequestCodes.generate();
	private BroadcastReceiver finishReceiver;
	/**
	 * The filter in registerFinishReceiver matches this action.
	 */
	public static String FINISH_SMS_SEND_SINGLE_ACTION = "com.renlarel.express.FINISH_SMS_SEND_SINGLE_ACTION";
	private EditText smsContentEdit;
	private TextView changeTemplateText;
	private EditText waybillNumEdit;
	private EditText phoneNumberEdit;
	private Button scanButton;
	private Button sendButton;
	/**
	 * These hold values from the intent or from returned results; initViews copies non-empty ones
	 * into the fields, and later edits exist only in the EditTexts.
	 */
	private String smsContent;
	private String billNum;
	private String phone;

	/**
	 * These static wrappers take the activity explicitly so classes outside it can read the
	 * waybill field and start its private requests.
	 */
	public static EditText getWaybillNumEdit(SmsSendSingleActivity activity) {
		return activity.waybillNumEdit;
	}

	public static void doSaveParcelInfo(SmsSendSingleActivity activity, int flag) {
		activity.saveParcelInfo(flag);
	}

	public static void doFindParcelByWaybill(SmsSendSingleActivity activity, String billNum) {
		activity.findParcelByWaybill(billNum);
	}

	public static void doCreateSendTaskBatch(SmsSendSingleActivity activity, String parcelId) {
		activity.createSendTaskBatch(parcelId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_send_single);
		setTitle("免费通知客户");
		// readIntentExtras must run before initViews, which copies its values into the fields.
		readIntentExtras();
		initViews();
		registerFinishReceiver();
	}
	
	//接收finish操作的广播
	private void registerFinishReceiver() {
		// Paired with unregisterReceiver in onDestroy; finishReceiver is non-null from here on.
		finishReceiver = new FinishReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(FINISH_SMS_SEND_SINGLE_ACTION);
		registerReceiver(finishReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The scan button closes this screen.
		case R.id.btn_saomiao:
			finish();
			break;
		case R.id.btn_send:
			sendSms();
			break;
		case R.id.tv_change_template:
			// The current waybill and phone go along in the bundle; onActivityResult reads the
			// chosen text under REQUEST_NEW_SMS_TEMPLATE.
			Bundle bundle = new Bundle();
			bundle.putString("bill_num", waybillNumEdit.getText().toString());
			bundle.putString("phone", phoneNumberEdit.getText().toString());
			launchActivity(SmsTemplateActivity.class,
					SmsTemplateActivity.REQUEST_EDIT_SMS_TEMPLATE_FOR_TASKS,
					true, SmsTemplateActivity.REQUEST_NEW_SMS_TEMPLATE, bundle);
			break;
		}
	}

	// 发送短信
	private void sendSms() {
		// The local billNum shadows the field and is read fresh from the edit text.
		SendSmsCallback callback = new SendSmsCallback(
				SmsSendSingleActivity.this, context, true);
		String phones = phoneNumberEdit.getText().toString();
		String content = smsContentEdit.getText().toString();
		String billNum = waybillNumEdit.getText().toString();
		boolean isReady = false;
		// Checks run in a fixed order and only the first failure is shown; for example, empty text
		// with an empty phone shows only the text prompt.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(context, "请输入发送内容");
		} else if (TextUtils.isEmpty(phones)) {
			ToastUtil
					.show(context, "请输入手机号");
		} else if (!PhoneUtil.isValidPhone(phones)) {
			ToastUtil.show(context,
					"手机号格式不正确");
		} else if (TextUtils.isEmpty(billNum)) {
			ToastUtil.show(context, "请输入运单号");
		} else {
			isReady = true;
		}
		if (isReady) {
			// The request then sends channel 00, empty extra and address values, User.COMP_ID as
			// text after the network name, and the AppConstants coordinates turned into strings by
			// concatenation.
			LogUtil.debug(
					TAG,"doSmsSend传参###" +
					"channelNO=00" +
					"#extraCommonParam=" +
					"#usePhones=" + phones +
					"#BasicContent=" + content +
					"#sendAddress=" +
					"#netNames=" + User.NET_NAME +
					"#netId=" + User.NET_ID +
					"#waybillNum=" + billNum +
					"#memberPhone=" + User.LOGIN_ID);
			//提交内容
			ExpressApi.sendBatchSms(callback, "00", "", phones, content,
					"", User.NET_NAME, User.COMP_ID + "",
					billNum, User.LOGIN_ID, AppConstants.latitude+"", AppConstants.longitude+"");
		}
	}

	// 请求包裹基本信息
	private void findParcelByWaybill(String billNum) {
		// The result arrives in FindParcelCallback; the query pairs the waybill with the signed-in
		// user's NET_ID.
		FindParcelCallback parcelCallback = new FindParcelCallback(
				SmsSendSingleActivity.this, context, true);
		LogUtil.debug(TAG, "findParcelDetailByWaybillNumAndNetId传参###bill_num = " + billNum + "#net_id=" + User.NET_ID);
		ExpressApi.findParcelDetail(parcelCallback, billNum, User.NET_ID);
	}

	// 添加包裹的网点、快递员信息
	private ParcelModel buildParcel() {
		// Each call builds a fresh ParcelModel from the user's ids and the current waybill and
		// phone text, with the sending member set to User.ID as a string.
		ParcelModel pm = new ParcelModel();
		pm.setCompId(User.COMP_ID);
		pm.setNetId(User.NET_ID);
		pm.setExpWaybillNum(waybillNumEdit.getText().toString());
		pm.setRecMobile(phoneNumberEdit.getText().toString());
		pm.setActualSendMember(String.valueOf(User.ID));
		return pm;
	}

	// 上传包裹信息，flag 固定为 2
	private void saveParcelInfo(int flag) {
		// The flag argument is ignored. buildParcel runs twice, so the logged JSON and the uploaded
		// JSON come from two separate ParcelModel objects built from the same fields.
		SaveParcelCallback saveParcelCallback = new SaveParcelCallback(
				SmsSendSingleActivity.this, context, true);
		LogUtil.debug(TAG,
				"saveParcelInfo###" + "flag = 2" + "#parmJSON"
						+ ParcelsData.getInstance().pmToJsonSend(buildParcel(), ""));
		ExpressApi.saveParcelInfo(saveParcelCallback, "", 2, "",
				ParcelsData.getInstance().pmToJsonSend(buildParcel(), ""));
	}

	// 提交任务
	private void createSendTaskBatch(String parcelId) {
		// Sends the member id, login id and this one parcel id, with an empty final argument.
		CreateSendTaskBatchCallback createSendTaskBatchCallback = new CreateSendTaskBatchCallback(
				SmsSendSingleActivity.this, context, false);
		LogUtil.debug(TAG, "createSendTaskBatch传参###memberId=" + User.ID
				+ "#memberPhone=" + User.LOGIN_ID + "#parcelId=" + parcelId);
		ExpressApi.createSendTaskBatch(createSendTaskBatchCallback, User.ID,
				User.LOGIN_ID, parcelId, "");
	}

	/**
	 * Only RESULT_OK results are used. A scan under CaptureActivityNew.TYPE_SMS sets the waybill
	 * and a template pick sets the text; each updates both the field and the view, and a null data
	 * intent is skipped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == CaptureActivityNew.TYPE_SMS) {
				if (data != null) {
					billNum = data.getStringExtra("bill_num");
					waybillNumEdit.setText(billNum);
				}
			} else if (requestCode == SmsTemplateActivity.REQUEST_NEW_SMS_TEMPLATE) {
				if (data != null) {
					smsContent = data.getStringExtra("sms_content");
					smsContentEdit.setText(smsContent);
				}
			}
		}
	}

	private void initViews() {
		smsContentEdit = (EditText) findViewById(R.id.et_sms_content);
		changeTemplateText = (TextView) findViewById(R.id.tv_change_template);
		waybillNumEdit = (EditText) findViewById(R.id.et_waybill_num);
		phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);
		scanButton = (Button) findViewById(R.id.btn_saomiao);
		sendButton = (Button) findViewById(R.id.btn_send);
		changeTemplateText.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		if (!TextUtils.isEmpty(phone)) {
			phoneNumberEdit.setText(phone);
		}
		if (!TextUtils.isEmpty(billNum)) {
			waybillNumEdit.setText(billNum);
		}
		// Supplied text takes priority; otherwise the first entry from SmsTemplateDao.queryAll is
		// used, and a null or empty list leaves the field blank.
		if (!TextUtils.isEmpty(smsContent)) {
			smsContentEdit.setText(smsContent);
		} else {
			List<SmsTemplate> array = new SmsTemplateDao(context).queryAll();
			if (array != null && array.size() > 0) {
				smsContent = array.get(0).getSmsContent();
				smsContentEdit.setText(smsContent);
			}
		}
	}

	/**
	 * When the flags equal EditSmsActivity.FLAG_EDIT_SMS, the extras supply text and waybill; any
	 * other launch supplies waybill and phone. Missing extras leave the fields null, which
	 * initViews treats as empty.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (getIntent().getFlags() == EditSmsActivity.FLAG_EDIT_SMS) {
			if (bundle != null) {
				smsContent = bundle.getString("sms_content");
				billNum = bundle.getString("bill_num");
			}
		} else {
			if (bundle != null) {
				billNum = bundle.getString("bill_num");
				phone = bundle.getString("phone");
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering matches the registration done in onCreate, so the receiver does not
		// outlive this activity.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}
}
