/*
 * Shows one broadcast order that couriers can bid on: the sender address, the remark, the parcels
 * and a bottom button for placing a quote. The order and parcel list come from the intent extras
 * "grabinfo" and "parList". A button click first checks the user's verification flags, then opens
 * the quote dialog. The dialog's listener and callback classes reach the private request methods
 * and the quoted state through the static accessors. Once a quote is recorded, pressing back
 * returns RESULT_OK to the caller.
 */
package com.renlarel.express.activity.grabbill;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.GrabBillInfo;
import com.renlarel.express.entity.User;

import java.util.List;

import unnamed.ExpressApi;
import unnamed.InputDialog;
import unnamed.GrabParcelAdapter;
import unnamed.QuoteBroadcastCallback;
import unnamed.QuoteCancelListener;
import unnamed.QuoteConfirmListener;
import unnamed.QuoteCourierListener;
import unnamed.SubmitQuotationCallback;
import unnamed.ToastUtil;
import unnamed.VerifyCancelListener;
import unnamed.VerifyConfirmListener;

/**
 * 抢单详情
 *
 */
public class GrabBillDetailActivity extends BaseActivity {
	
	/**
	 * Matched in onActivityResult; a result with this code replaces courierId and the quote
	 * dialog's extra text with the chosen courier.
	 */
	public static final int REQUEST_COURIER = 0x11;

	/** 报价指派的快递员id,默认为当前登录快递员 */
	private long courierId;

	private TextView addressView, memoView;

	private ListView listView;

	private GrabParcelAdapter adapter;

	private List<ParcelModel> parcelList;

	private Button bottomButton;

	private GrabBillInfo grabBillInfo;

	/**
	 * Shared by the verify dialog and the quote dialog, so it holds whichever was shown last;
	 * onActivityResult writes into it and onDestroy dismisses it.
	 */
	private InputDialog inputDialog;

	/** 是否提交过报价,应对回退 */
	private boolean quoteSubmitted = false;

	// Accessors used by the listener and callback classes
	public static void callSubmitQuotation(GrabBillDetailActivity activity, String quotePrice) {
		activity.submitQuotation(quotePrice);
	}

	public static void callQuoteBroadcast(GrabBillDetailActivity activity, String quotePrice) {
		activity.quoteBroadcast(quotePrice);
	}

	/** Marks the order quoted: back now returns RESULT_OK and the button reads "已报价". */
	public static void setQuoteSubmitted(GrabBillDetailActivity activity, String quotePrice) {
		// Unlike the priced branch in initViews, this leaves the button's text colour and
		// background unchanged.
		activity.quoteSubmitted = true;
		activity.grabBillInfo.setBroadcastStatus(GrabBillInfo.STATUS_PRICED);
		activity.grabBillInfo.setQuotation(quotePrice);
		activity.bottomButton.setText("已报价");
		activity.bottomButton.setClickable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grab_bill_detail);
		// initData must run first because initViews reads grabBillInfo, and setupAdapter runs last
		// because listView is assigned in initViews.
		initData();
		initViews();
		setupAdapter();
	}

	private void initData() {
		// The default assignee is the logged-in courier until the courier picker returns another
		// id.
		courierId = User.ID;
		grabBillInfo = (GrabBillInfo) getIntent().getSerializableExtra("grabinfo");
		parcelList = (List<ParcelModel>) getIntent().getSerializableExtra("parList");
	}

	private void initViews() {
		setTitle("抢单详情");
		addressView = (TextView) findViewById(R.id.tv_show_address);
		memoView = (TextView) findViewById(R.id.tv_task_memo);
		listView = (ListView) findViewById(R.id.lv_parcels);
		bottomButton = (Button) findViewById(R.id.bt_buttom_single);
		bottomButton.setOnClickListener(this);
		// Without a "grabinfo" extra, the labels and the button keep their layout defaults.
		if (null != grabBillInfo) {
			// Both parts empty gives a placeholder; a non-empty detail is appended to the base
			// address (for example "东区" + "3号楼" gives "东区3号楼"); otherwise only the base address is
			// shown.
			if (TextUtils.isEmpty(grabBillInfo.getSendDetailAddr()) && TextUtils.isEmpty(grabBillInfo.getSendAddr())) {
				addressView.setText("未填写地址");
			} else if (!TextUtils.isEmpty(grabBillInfo.getSendDetailAddr())) {
				addressView.setText(grabBillInfo.getSendAddr() + grabBillInfo.getSendDetailAddr());
			} else {
				addressView.setText(grabBillInfo.getSendAddr());
			}
			if (TextUtils.isEmpty(grabBillInfo.getBroadcastRemark())) {
				memoView.setText("未填写");
			} else {
				memoView.setText(grabBillInfo.getBroadcastRemark());
			}
			// Status 1 shows the order as already priced: the button is disabled and drawn in its
			// not-pressed style.
			if (1 == grabBillInfo.getBroadcastStatus()) {
				bottomButton.setText("已报价");
				bottomButton.setClickable(false);
				bottomButton.setTextColor(getResources().getColor(R.color.black_show_table));
				bottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bottom_single_not_press));
			} else {
				bottomButton.setText("报价");
				bottomButton.setClickable(true);
			}
		}
	}

	/**
	 * Uses the same three cases as initViews, but the joined address has its last five characters
	 * replaced by dots. For example, "东区" + "3号楼2单元" (8 chars) becomes "东区3.....".
	 */
	public String formatAddress(String addr, String detailAddr) {
		String info = "";
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(detailAddr) && TextUtils.isEmpty(addr)) {
			info = "未填写地址";
		} else if (!TextUtils.isEmpty(detailAddr)) {
			sb.append(addr).append(detailAddr);
			info = sb.toString();
			info = info.substring(0, info.length() - 5) + ".....";
		} else {
			info = addr;
		}
		return info;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_buttom_single:
				// The quote dialog opens only after checkVerified returns true.
				if (checkVerified()) {
					showQuoteDialog();
				}
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	private void setupAdapter() {
		// Passes 0 where the task screen passes the swipe list's right-view width, with true as
		// the last flag instead of false.
		adapter = new GrabParcelAdapter(context, parcelList, 0, true);
		listView.setAdapter(adapter);
	}

	private boolean checkVerified() {
		boolean state = false;
		// A flag of -1 takes precedence and opens the verify dialog even if the other flag is 0.
		// Only when neither flag is -1 or 0 may the user quote.
		if ((-1 == User.IDENTVALIDFLAG || -1 == User.RELATVAILDFLAG)) { // 未认证
			showVerifyDialog();
		} else if (0 == User.IDENTVALIDFLAG || 0 == User.RELATVAILDFLAG) { // 本人信息未验证通过
			ToastUtil.show(context, R.string.verify_alert_toast);
		} else {
			state = true;
		}
		return state;
	}

	private void showVerifyDialog() {
		inputDialog = new InputDialog(context, R.style.MyDialog, "提示", false);
		inputDialog.addButtonListener(new VerifyCancelListener(this));
		inputDialog.addButtonListener(new VerifyConfirmListener(this));
		inputDialog.show();
		inputDialog.setMessage(getResources().getString(R.string.verify_alert_message));
		inputDialog.setCancelText("取消");
		inputDialog.setConfirmText("去认证");
	}

	/**
	 * 显示报价对话框
	 */
	private void showQuoteDialog() {
		inputDialog = new InputDialog(context, R.style.MyDialog, "发起报价", true);
		inputDialog.addButtonListener(new QuoteCourierListener(this));
		inputDialog.addButtonListener(new QuoteConfirmListener(this));
		inputDialog.addButtonListener(new QuoteCancelListener(this));
		inputDialog.show();
		// The extra "指派快递员" text is shown only for a non-zero register role.
		if (User.REGISTER_ROLE != 0) {
			inputDialog.setExtraText("指派快递员");
		}
		inputDialog.setInputText("");
		inputDialog.setInputLines(2);
		inputDialog.setInputLabel("对当前订单出价(元)");
		inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputDialog.setInputTitle("");
		inputDialog.setConfirmText("确定");
		inputDialog.setCancelText("取消");
	}

	/**
	 * 提交抢单报价
	 */
	private void submitQuotation(String quotePrice) {
		// Sends the quotation id, broadcast id and price; the price is also handed to the
		// callback.
		ExpressApi.checkRobConditions(new SubmitQuotationCallback(this, context, true, quotePrice), grabBillInfo.getQuotationId(), grabBillInfo.getBroadcastId(), quotePrice);
	}

	/**
	 * 抢单报价
	 */
	private void quoteBroadcast(String quotePrice) {
		// courierId is either the logged-in courier or the one chosen through REQUEST_COURIER.
		ExpressApi.robExpress(new QuoteBroadcastCallback(this, context, true, quotePrice), User.COMP_ID, grabBillInfo.getBroadcastId(), grabBillInfo.getBroadcastType(), User.ID, quotePrice, courierId, 2,
				grabBillInfo.getLoginMemberId(), grabBillInfo.getQuotationId());
	}

	/**
	 * 选择指派快递员后返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If any of the three conditions fails, courierId and the dialog stay unchanged. A missing
		// "courierId" extra falls back to User.ID.
		if (RESULT_OK == resultCode && REQUEST_COURIER == requestCode && null != data) {
			inputDialog.setExtraText(data.getStringExtra("courierName"));
			courierId = data.getLongExtra("courierId", User.ID);
		}
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		// After a quote, the caller gets RESULT_OK instead of the default back result.
		if (quoteSubmitted) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the last dialog here prevents it from outliving the activity's window.
		if (inputDialog != null) {
			inputDialog.dismiss();
		}
	}
}
