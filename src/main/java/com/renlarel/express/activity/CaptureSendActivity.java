/*
 * Drives the scan-send form for one parcel. A bill number from the intent starts a parcel lookup,
 * and the current location is reverse-geocoded for the address. Three bottom buttons check the
 * mobile number, set sendType, and either submit a scan-send task directly or first show a
 * confirmation dialog. Network replies go to callback objects built with this activity; these
 * reach its private fields and methods through the public static accessors, for example to fill
 * the form, record the address id or creation time, show the conflict dialog, or re-submit through
 * resubmitBill. The three submit methods build the same string fields from the form and User
 * values, sending zero ids and times as empty strings.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SmsButtonWatcher;
import unnamed.GeocodeCallback;
import unnamed.BillQueryCallback;
import unnamed.ZhiLiuCeCaptureSendResponse;
import unnamed.ConflictConfirmListener;
import unnamed.ConflictCancelListener;
import unnamed.ZhiLiuCeSubmitResponse;
import unnamed.ZhiLiuCeSubmitPickupRsponse;
import unnamed.SignConfirmListener;
import unnamed.ExpressApi;
import unnamed.ToastUtil;
import unnamed.AppConstants;
import unnamed.RequestCodes;
import unnamed.ActivityStackUtil;
import unnamed.StringUtils;
import unnamed.PhoneUtil;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog3;
import unnamed.InputDialog;

/**
 * 扫描派件
 */
public class CaptureSendActivity extends BaseActivity {

	private LinearLayout bottomLayout;

	private Button leftButton;

	private Button rightButton;

	private LinearLayout middleButtonLayout;

	private Button middleButton;

	private TextView billNumView;

	private TextView expressView;

	private ClearEditText nameEdit;

	private ClearEditText mobileEdit;

	private Button smsButton;

	private ClearEditText detailAddressEdit;

	private ClearEditText freightEdit;

	private ClearEditText goodsAmountEdit;

	private MyTextView addressView;

	private LinearLayout addressLayout;

	/**
	 * Read for its send task id and creation time; when it is null, no send task id is sent.
	 */
	public ParcelModel parcelModel;

	private LoadingDialog3 progressDialog;

	// 提交冲突
	private InputDialog conflictDialog;

	// 发送方式
	private int sendType;

	// 手机扫码进入
	private int flags;
	/**
	 * Used as the flags of the intent that opens the SMS sending screen.
	 */
	public static final int intentFlags = RequestCodes.newFlag();

	// 手机扫码进入 单号
	private String billNum;

	private LoadingDialog confirmDialog;

	// 省市区 街道
	private long recAddrId;

	// 默认不传
	private long createTime;
	public static final int requestCode = RequestCodes.newFlag();

	// 供回调类访问
	public static long setRecAddrId(CaptureSendActivity activity, long recAddrId) {
		activity.recAddrId = recAddrId;
		return recAddrId;
	}

	public static ClearEditText getMobileEdit(CaptureSendActivity activity) {
		return activity.mobileEdit;
	}

	public static void showParcel(CaptureSendActivity activity, ParcelModel model) {
		activity.fillForm(model);
	}

	public static boolean isMobileValid(CaptureSendActivity activity, String mobile) {
		return activity.checkMobile(mobile);
	}

	public static long setCreateTime(CaptureSendActivity activity, long createTime) {
		activity.createTime = createTime;
		return createTime;
	}

	public static Button getSmsButton(CaptureSendActivity activity) {
		return activity.smsButton;
	}

	/**
	 * isCopy is sent unchanged with the scan-send fields.
	 */
	public static void resubmitBill(CaptureSendActivity activity, String isCopy) {
		activity.submitBill(isCopy);
	}

	public static MyTextView getAddressView(CaptureSendActivity activity) {
		return activity.addressView;
	}

	public static ClearEditText getDetailAddressEdit(CaptureSendActivity activity) {
		return activity.detailAddressEdit;
	}

	public static int getSendType(CaptureSendActivity activity) {
		return activity.sendType;
	}

	public static void openConfirmDialog(CaptureSendActivity activity) {
		activity.showConfirmDialog();
	}

	public static void submitScanSend(CaptureSendActivity activity) {
		activity.submitScanSendTask();
	}

	public static InputDialog getConflictDialog(CaptureSendActivity activity) {
		return activity.conflictDialog;
	}

	public static void doSubmitPickup(CaptureSendActivity activity) {
		activity.submitPickup();
	}

	public static LoadingDialog getConfirmDialog(CaptureSendActivity activity) {
		return activity.confirmDialog;
	}

	public static void callShowConflictDialog(CaptureSendActivity activity) {
		activity.showConflictDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_send);

		setTitle("扫描派件");

		// initData reads bill_num from the intent and initViews binds the views. Both
		// must run before the bill lookup below, which uses billNum and billNumView.
		initData();

		initViews();

		// Reset before the lookup starts, so a non-zero value can only come from setCreateTime.
		createTime = 0;

		// The bill number is shown at once, while the parcel details arrive later through
		// BillQueryCallback.
		if (!TextUtils.isEmpty(billNum)) {
			queryByBillNum(billNum);
			billNumView.setText(billNum);
		}
		
		expressView.setText(User.NET_NAME);
	}

	/**
	 * 用户视图，初始化 状态配置
	 */
	private void initData() {
		progressDialog = new LoadingDialog3(context);
		flags = getIntent().getFlags();

		// 手机扫码进入 单号
		billNum = getIntent().getStringExtra("bill_num");
	}

	private void initViews() {
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
		leftButton = (Button) findViewById(R.id.bt_buttom_left);
		rightButton = (Button) findViewById(R.id.bt_buttom_right);
		middleButtonLayout = (LinearLayout) findViewById(R.id.ll_button_middle);
		middleButton = (Button) findViewById(R.id.bt_buttom_middle);

		billNumView = (TextView) findViewById(R.id.et_bill_num);
		expressView = (TextView) findViewById(R.id.tv_express);
		nameEdit = (ClearEditText) findViewById(R.id.cet_name);
		mobileEdit = (ClearEditText) findViewById(R.id.cet_mobile);
		smsButton = (Button) findViewById(R.id.btn_sms);
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		addressView = (MyTextView) findViewById(R.id.tv_address);
		detailAddressEdit = (ClearEditText) findViewById(R.id.cet_detail_address);
		freightEdit = (ClearEditText) findViewById(R.id.cet_should_freight);
		goodsAmountEdit = (ClearEditText) findViewById(R.id.cet_should_goods_amount);
		
		mobileEdit.setHint("输入即可发免费短信");

		// 获取焦点禁止弹出键盘
		mobileEdit.requestFocus();
		// Clears only the state bits of the soft input mode and sets them to hidden, keeping the
		// adjust bits, so focusing the mobile field does not open the keyboard.
		getWindow().setSoftInputMode((getWindow().getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mobileEdit.setClearIconVisible(false);

		middleButtonLayout.setVisibility(View.VISIBLE);
		leftButton.setText("签收");
		middleButton.setText("扫描结束");
		rightButton.setText("下一单");
		smsButton.setVisibility(View.VISIBLE);
		smsButton.setOnClickListener(this);
		// The button starts disabled; SmsButtonWatcher, given this activity, can reach it through
		// getSmsButton as the mobile text changes.
		smsButton.setEnabled(false);

		leftButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);

		mobileEdit.addTextChangedListener(new SmsButtonWatcher(this));

		// The location is refreshed before latitude and longitude are read; both must be non-null
		// because geocodeAddress unboxes them.
		AppConstants.refreshLocation();
		// 获得当前的位置信息
		geocodeAddress(AppConstants.latitude, // 纬度
				AppConstants.longitude); // 经度

	}

	/**
	 * 地址逆编码
	 * 
	 * @param mLatitude
	 * @param mLongitude
	 */
	private void geocodeAddress(Double mLatitude, Double mLongitude) {
		// 获取地址信息
		ExpressApi.parseAddressByLatLng(new GeocodeCallback(this, context, false),
				mLatitude.doubleValue(), mLongitude.doubleValue());
	}

	/**
	 * 根据单号查询订单
	 * 
	 * @param billNum
	 */
	private void queryByBillNum(String billNum) {
		// The lookup is scoped by the user's net id, and its result is handled by
		// BillQueryCallback.
		ExpressApi.findParcelDetail(new BillQueryCallback(this, context, true),
				billNum, User.NET_ID);
	}

	/**
	 * 填充信息
	 * 
	 * @param parcelModel
	 */
	private void fillForm(ParcelModel parcelModel) {
		// 填充
		if (parcelModel != null) {
			// A null model leaves the form unchanged; recAddrId is taken from the parcel so later
			// submits send it.
			addressView.setText(parcelModel.getRecAddr());
			detailAddressEdit.setText(parcelModel.getRecDetailAddr());
			nameEdit.setText(parcelModel.getRecName());
			mobileEdit.setText(parcelModel.getRecMobile());
			goodsAmountEdit
					.setText(String.valueOf(parcelModel.getGoodsAmount()));
			expressView.setText(parcelModel.getNetName());
			freightEdit
					.setText(String.valueOf(parcelModel.getFreightCollect()));

			recAddrId = parcelModel.getRecAddrId();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialogs are created only on demand, so each may still be null here.
		if (conflictDialog != null) {
			conflictDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each button sets its own sendType code: 3 for sign (via the confirm dialog), 1 for
		// ending the scan, 2 for the next parcel. Example: tapping "下一单" with a valid mobile sets
		// 2 and submits at once. Callbacks read the code through getSendType.
		case R.id.bt_buttom_left:
			if(checkMobile(mobileEdit.getText().toString().trim())) {
				sendType = 3;
				showConfirmDialog();
			}
			break;
		case R.id.bt_buttom_middle:
			if(checkMobile(mobileEdit.getText().toString().trim())) {
				sendType = 1;
				submitScanSendTask();
			}
			break;
		case R.id.bt_buttom_right:
			if(checkMobile(mobileEdit.getText().toString().trim())) {
				sendType = 2;
				submitScanSendTask();
			}
			break;
		case R.id.btn_sms:
			// 发短信
			if (ActivityStackUtil.canSendAppSms(context)) {
				Intent intent = new Intent();

				List<Task> s = new ArrayList<Task>();
				String billNum = billNumView.getText().toString();
				String mobileText = mobileEdit.getText().toString().trim();
				String detailAddr = detailAddressEdit.getText().toString();

				// 数据状态检验
				if (TextUtils.isEmpty(billNum)) {
					ToastUtil.show(context, "请扫描包裹单号");
					break;
				}
				if (!checkMobile(mobileText)) {
					break;
				}

				// 正常
				Task task = new Task();
				task.setBillNum(billNum);
				task.setTask_type((short) 1);
				task.setLinkman_mobile(mobileText);
				task.setLinkman_address(detailAddr);

				// Zero means no creation time came from the lookup, so the current time is used;
				// otherwise the parcel's own creation time is used.
				if (createTime == 0) {
					task.setCreate_time(System.currentTimeMillis());
				} else {
					task.setCreate_time(parcelModel.getCreatTime());
				}

				s.add(task);
				// The task list is sent as an Object[] under the "list" extra.
				Object[] tasks = s.toArray();
				intent.putExtra("list", tasks);

				intent.setClass(context, TaskSmsSendMultipleActivity.class);
				intent.setFlags(intentFlags);
				startActivity(intent);
			} else {
				PhoneUtil.sendSms(context, mobileEdit.getText().toString()
						.trim(), "");
			}

			break;
		case R.id.ll_address:
			// The address picker's reply comes back in onActivityResult under
			// SelectAddrListActivity.requestCode.
			Bundle bundle = new Bundle();
			bundle.putLong("parentId", 10);
			bundle.putInt("addLevel", 2);
			bundle.putInt("finishLevel", 5);
			launchActivity(SelectAddrListActivity.class, -1, true,
					SelectAddrListActivity.requestCode, bundle);
			break;
		}
	}

	private void submitScanSendTask() {
		// Replies go to ZhiLiuCeCaptureSendResponse. The address sent is the region text joined
		// with the detail text by StringUtils.joinAddress.
		ZhiLiuCeCaptureSendResponse callback = new ZhiLiuCeCaptureSendResponse(
				CaptureSendActivity.this, context, true);
		String billNum = billNumView.getText().toString();
		// 包裹详情
		String consignee = nameEdit.getText().toString().trim();
		String csePhone = mobileEdit.getText().toString().trim();
		String csePlace = StringUtils.joinAddress(addressView.getText()
				.toString().trim(), detailAddressEdit.getText().toString()
				.trim());
		String shouldFreight = freightEdit.getText().toString().trim();
		String shouldGoodsAmount = goodsAmountEdit.getText().toString().trim();

		// 客户 id
		String recAddrId = "";
		// Zero means not set and is sent as an empty string. Example: 0 gives "", 1234 gives
		// "1234". The net, company and time fields below follow the same rule.
		if (this.recAddrId != 0) {
			recAddrId = String.valueOf(this.recAddrId);
		}

		// 网点 id
		String netId = "";
		if (User.NET_ID != 0) {
			netId = String.valueOf(User.NET_ID);
		}

		// 公司 id
		String compId = "";
		if (User.COMP_ID != 0) {
			compId = String.valueOf(User.COMP_ID);
		}

		// 创建时间
		String createTime = "";
		if (this.createTime != 0) {
			createTime = String.valueOf(this.createTime);
		}

		// Empty when there is no parcel model or its send task id is 0.
		String sendTaskId = "";
		if (parcelModel != null) {
			if (parcelModel.getSendTaskId() != 0) {
				sendTaskId = String.valueOf(parcelModel.getSendTaskId());
			}
		}

		// User.ID and User.LOGIN_ID are always sent as strings, even when zero.
		ExpressApi.createScanSendTask(callback, billNum, compId,
				netId, consignee, csePhone, recAddrId, csePlace, shouldFreight,
				shouldGoodsAmount, createTime, String.valueOf(User.ID),
				String.valueOf(User.LOGIN_ID), sendTaskId);
	}

	/**
	 * 单号冲突的交互
	 */
	private void showConflictDialog() {
		// The content and button texts are set after show().
		conflictDialog = new InputDialog(context,
				R.style.MyDialog, "提示", false);
		conflictDialog
				.setConfirmListener(new ConflictConfirmListener(this));
		conflictDialog
				.setCancelListener(new ConflictCancelListener(this));
		conflictDialog.show();
		conflictDialog.setContent("包裹号码冲突，你确认生成派件吗");
		conflictDialog.setCancelText("取消");
		conflictDialog.setConfirmText("确认");
	}

	/**
	 * 单号提交
	 * 
	 * @param isCopy
	 */
	private void submitBill(String isCopy) {

		// Sends the same form fields as submitScanSendTask plus isCopy.
		ZhiLiuCeSubmitResponse callback = new ZhiLiuCeSubmitResponse(
				CaptureSendActivity.this, context, true);
		String billNum = billNumView.getText().toString();
		// 包裹详情
		String consignee = nameEdit.getText().toString().trim();
		String csePhone = mobileEdit.getText().toString().trim();
		String csePlace = StringUtils.joinAddress(addressView.getText()
				.toString().trim(), detailAddressEdit.getText().toString()
				.trim());
		String shouldFreight = freightEdit.getText().toString().trim();
		String shouldGoodsAmount = goodsAmountEdit.getText().toString().trim();

		// 客户 id
		String recAddrId = "";
		if (this.recAddrId != 0) {
			recAddrId = String.valueOf(this.recAddrId);
		}

		String createTime = "";
		if (this.createTime != 0) {
			createTime = String.valueOf(this.createTime);
		}

		// 网点 id
		String netId = "";
		if (User.NET_ID != 0) {
			netId = String.valueOf(User.NET_ID);
		}

		// 公司 id
		String compId = "";
		if (User.COMP_ID != 0) {
			compId = String.valueOf(User.COMP_ID);
		}

		String sendTaskId = "";
		if (parcelModel != null) {
			if (parcelModel.getSendTaskId() != 0) {
				sendTaskId = String.valueOf(parcelModel.getSendTaskId());
			}
		}

		// Same endpoint and fields as submitScanSendTask with isCopy appended; replies go to
		// ZhiLiuCeSubmitResponse instead.
		ExpressApi.createScanSendTask(callback,
				billNum, compId, netId, consignee, csePhone, recAddrId,
				csePlace, shouldFreight, shouldGoodsAmount, createTime,
				String.valueOf(User.ID), String.valueOf(User.LOGIN_ID), sendTaskId, isCopy);

	}

	/**
	 * 签收提交
	 */
	private void submitPickup() {
		// Reached through doSubmitPickup; replies go to ZhiLiuCeSubmitPickupRsponse.
		ZhiLiuCeSubmitPickupRsponse callback = new ZhiLiuCeSubmitPickupRsponse(
				CaptureSendActivity.this, context, true);
		String billNum = billNumView.getText().toString();
		// 包裹详情
		String consignee = nameEdit.getText().toString().trim();
		String csePhone = mobileEdit.getText().toString().trim();
		String csePlace = StringUtils.joinAddress(addressView.getText()
				.toString().trim(), detailAddressEdit.getText().toString()
				.trim());
		String shouldFreight = freightEdit.getText().toString().trim();
		String shouldGoodsAmount = goodsAmountEdit.getText().toString().trim();

		// 客户 id
		String recAddrId = "";
		if (this.recAddrId != 0) {
			recAddrId = String.valueOf(this.recAddrId);
		}

		String createTime = "";
		if (this.createTime != 0) {
			createTime = String.valueOf(this.createTime);
		}

		// 网点 id
		String netId = "";
		if (User.NET_ID != 0) {
			netId = String.valueOf(User.NET_ID);
		}

		// 公司 id
		String compId = "";
		if (User.COMP_ID != 0) {
			compId = String.valueOf(User.COMP_ID);
		}

		String sendTaskId = "";
		if (parcelModel != null) {
			if (parcelModel.getSendTaskId() != 0) {
				sendTaskId = String.valueOf(parcelModel.getSendTaskId());
			}
		}

		// signSendTask gets the same fields as the send task, except that no login id is sent.
		ExpressApi.signSendTask(callback,
				billNum, compId, netId, consignee, csePhone, recAddrId,
				csePlace, shouldFreight, shouldGoodsAmount, createTime,
				String.valueOf(User.ID), sendTaskId);

	}

	private void showConfirmDialog() {
		// A new dialog is built on every call and replaces the field, so onDestroy only dismisses
		// the latest one.
		confirmDialog = new LoadingDialog(context,
				R.style.MyDialog, 0);
		confirmDialog
				.setConfirmListener(new SignConfirmListener(this));
		confirmDialog.show();
	}

	private boolean checkMobile(String mobile) {
		// Empty and malformed numbers each show their own toast and return false. There is no
		// trimming here, so callers trim first.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show(context,
					getResources().getString(R.string.please_input_mobile_num));
		} else if (!PhoneUtil.isMobile(mobile)) {
			ToastUtil.show(
					context,
					getResources().getString(
							R.string.please_input_right_mobile_num));
		} else {
			return true;
		}

		return false;
	}

	/**
	 * 选择地址
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs data, extras and RESULT_OK. A missing "id" gives -1, which is non-zero and so is
		// sent as "-1" by the submit methods.
		if (data != null) {
			if (data.getExtras() != null) {
				if (resultCode == RESULT_OK) {
					if (requestCode == SelectAddrListActivity.requestCode) {
						recAddrId = data.getLongExtra("id", -1);
						addressView.setText(data.getStringExtra("name"));
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only delegates to the default back handling.
		super.onBackPressed();
	}
}
