/*
 * Shows one delivery item, either a dispatch task or a parcel that is waiting for pickup or
 * already picked up, and offers the actions allowed for that kind. The kind comes from the
 * launching intent's flags or from saved state. It decides whether task or parcel is read from the
 * TaskData or ParcelsData singletons, and fillViews then picks the title, the buttons and the
 * shown values. Clicks either open other screens or call ExpressApi with a callback object built
 * around this activity. The static accessors let those callback and listener classes read and set
 * this activity's private fields and run its private steps. Edited recipients come back through
 * onActivityResult and are reported to the caller through the result set on back press.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectCancelListener;
import unnamed.CollectConfirmListener;
import unnamed.CollectSubmitCallback;
import unnamed.ConfirmDialogListener;
import unnamed.ConfirmPackingCallback;
import unnamed.CreateSendTaskCallback;
import unnamed.ExpressApi;
import unnamed.InputDialog;
import unnamed.LoadingDialog;
import unnamed.ActivityStackUtil;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.SignDialogListener;
import unnamed.TaskReceiptCallback;

/**
 * 待配送详情
 */
public class SendTaskDetailsActivity extends BaseActivity {
	
	private TextView nameText;
	private TextView mobileText;
	private TextView addressText;
	private TextView billNumText;
	private TextView freightText;
	private TextView goodsAmountText;
	private Button callButton;
	private Button mailButton;
	private Button leftButton;
	private Button rightButton;
	private Button singleButton;
	/**
	 * Holds whichever dialog showConfirmDialog or showSignDialog created last, so getConfirmDialog
	 * returns that one, or null before either has run.
	 */
	private LoadingDialog confirmDialog;
	/**
	 * Loaded from the intent only when type is TYPE_DISPATCH_TASK; for the parcel kinds it stays
	 * null.
	 */
	private Task task;
	/**
	 * Loaded from the intent only for the two parcel kinds.
	 */
	private ParcelModel parcel; // 当前包裹
	/** 标记当前页面状态 **/
	private int type;
	/**
	 * These page kinds come from RequestCodes.generate rather than literals, so a launcher must
	 * set one of these constants as the intent flags, and loadArguments compares against them by
	 * value.
	 */
	public static final int TYPE_DISPATCH_TASK = RequestCodes.generate(); // 派件任务
	public static final int TYPE_UNPACKED_PARCEL = RequestCodes.generate(); // 待提包裹
	public static final int TYPE_PACKED_PARCEL = RequestCodes.generate(); // 已提包裹
	private LinearLayout bottomSingleButton;
	private LinearLayout bottomDoubleButtons;
	// 保存实收运费
	private String actualFreight = "";
	// 保存实收货款
	private String actualGoodsAmount;
	/** 收费界面 **/
	private InputDialog collectDialog;
	/**
	 * These are fixed codes, unlike the generated ones above; 18 is also used as the result code
	 * in onBackPressed.
	 */
	public static final int REQUEST_CODE_EDIT_RECIPIENTS = 18;
	public static final int REQUEST_CODE_SAME_STATION = 19;
	/**
	 * Becomes true after a successful recipient edit and stays true for the life of the activity;
	 * onBackPressed reads it to choose the result.
	 */
	private boolean recipientsEdited;

	/**
	 * These static accessors take the activity explicitly so classes outside it can reach its
	 * private fields and methods; each setter returns the value it stored.
	 */
	public static String setActualFreight(SendTaskDetailsActivity activity, String value) {
		activity.actualFreight = value;
		return value;
	}

	public static InputDialog getCollectDialog(SendTaskDetailsActivity activity) {
		return activity.collectDialog;
	}

	public static void doConfirmTaskReceipt(SendTaskDetailsActivity activity, String shouldtotalfreight,
			String shouldtotalgoodsamount) {
		activity.confirmTaskReceipt(shouldtotalfreight, shouldtotalgoodsamount);
	}

	public static String setActualGoodsAmount(SendTaskDetailsActivity activity, String value) {
		activity.actualGoodsAmount = value;
		return value;
	}

	/**
	 * submitCollection sends whatever actualFreight and actualGoodsAmount hold at call time,
	 * together with the task's parcel ids and task id, through ExpressApi.cancelSendTask, so both
	 * setters have to run first; actualGoodsAmount is still null if its setter never ran.
	 */
	public static void doSubmitCollection(SendTaskDetailsActivity activity) {
		activity.submitCollection();
	}

	public static LoadingDialog getConfirmDialog(SendTaskDetailsActivity activity) {
		return activity.confirmDialog;
	}

	public static Task getTask(SendTaskDetailsActivity activity) {
		return activity.task;
	}

	/**
	 * This builds and shows the collection dialog through showCollectMoneyDialog. It needs a non-null task, so
	 * it applies only to TYPE_DISPATCH_TASK.
	 */
	public static void showCollectDialog(SendTaskDetailsActivity activity) {
		activity.showCollectMoneyDialog();
	}

	/**
	 * loadArguments must run before fillViews, which reads type and task or parcel.
	 * bindViews must also run before it, because fillViews writes into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_task_details);
		loadArguments(savedInstanceState);
		bindViews();
		fillViews();
	}

	/**
	 * Each branch sets the title, the bottom buttons and the six text fields for one page kind; a
	 * type that matches none of the constants leaves the layout's defaults. The address is the
	 * plain concatenation of the area part and the detail part.
	 */
	private void fillViews() {
		if (type == TYPE_UNPACKED_PARCEL) {
			setTitle("待提包裹详情");
			leftButton.setText("转单");
			rightButton.setText("提货确认");
			setHeadRightVisibility(View.GONE);
			bottomDoubleButtons.setVisibility(View.VISIBLE);
			bottomSingleButton.setVisibility(View.GONE);
			nameText.setText(parcel.getRecName());
			mobileText.setText(parcel.getRecMobile());
			addressText.setText(parcel.getRecAddr()
					+ parcel.getRecDetailAddr());
			billNumText.setText(parcel.getExpWaybillNum());
			freightText.setText(String.valueOf(parcel.getShouldFreight())+"元");
			goodsAmountText.setText(String.valueOf(parcel.getGoodsAmount())+"元");
		} else if (type == TYPE_PACKED_PARCEL) {
			setTitle("已提包裹详情");
			singleButton.setText("取消提货");
			bottomDoubleButtons.setVisibility(View.GONE);
			bottomSingleButton.setVisibility(View.VISIBLE);
			setHeadRightVisibility(View.GONE);
			nameText.setText(parcel.getRecName());
			mobileText.setText(parcel.getRecMobile());
			addressText.setText(parcel.getRecAddr()
					+ parcel.getRecDetailAddr());
			billNumText.setText(parcel.getExpWaybillNum());
			freightText.setText(String.valueOf(parcel.getShouldFreight())+"元");
			goodsAmountText.setText(String.valueOf(parcel.getGoodsAmount())+"元");
		} else if (type == TYPE_DISPATCH_TASK) {
			setTitle("派件任务详情");
			bottomDoubleButtons.setVisibility(View.GONE);
			bottomSingleButton.setVisibility(View.VISIBLE);
			setHeadRightText("编辑");
			singleButton.setText("签收");
			nameText.setText(task.getLinkman_name());
			mobileText.setText(task.getLinkman_mobile());
			addressText.setText(task.getLinkman_address()
					+ task.getDetailAddress());
			billNumText.setText(task.getBillNum());
			freightText.setText(String.valueOf(task.getShouldTotalFreight())+"元");
			goodsAmountText.setText(String.valueOf(task.getShouldTotalGoodsAmount())+"元");
		}
	}

	/**
	 * Saved state takes priority over the intent, so a recreated activity reuses its own stored
	 * copies and not whatever the singletons hold now. Without saved state the kind is read from
	 * intent.getFlags(), not from an extra, and only the matching object is loaded.
	 */
	private void loadArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type");
			task = (Task) savedInstanceState.getSerializable("task");
			parcel = (ParcelModel) savedInstanceState
					.getSerializable("pm");
		} else {
			Intent intent = getIntent();
			type = intent.getFlags();
			if (type == TYPE_UNPACKED_PARCEL || type == TYPE_PACKED_PARCEL) {
				parcel = ParcelsData.getInstance().getParModel();
			} else if (type == TYPE_DISPATCH_TASK) {
				task = TaskData.getInstance().getCurrentTask();
			}
		}
	}

	// 收款对话框
	private void showCollectMoneyDialog() {
		// Needs a non-null task. From onClick it is reached only when at least one amount is
		// positive. Each input is prepared only for a positive amount, allowing 4 characters of
		// freight and 6 of goods; for example, freight 0 and goods 30 leaves the freight input
		// untouched.
		collectDialog = new InputDialog(context, R.style.MyDialog, "收款",
				true);
		collectDialog.addListener(new CollectConfirmListener(SendTaskDetailsActivity.this));
		collectDialog.addListener(new CollectCancelListener(this));
		collectDialog.show();
		if (task.getShouldTotalFreight() > 0) {
			collectDialog.setFreightInput("");
			collectDialog.setFreightHint("输入实收运费(元)");
			collectDialog.setFreightMaxLength(4);
		}
		if (task.getShouldTotalGoodsAmount() > 0) {
			collectDialog.setGoodsInput("");
			collectDialog.setGoodsHint("输入实收货款(元)");
			collectDialog.setGoodsMaxLength(6);
		}
	}

	// 确认对话框
	private void showConfirmDialog() {
		// Uses the two-argument LoadingDialog constructor, whereas showSignDialog passes an extra
		// 0 and a different listener; both store the dialog in confirmDialog.
		confirmDialog = new LoadingDialog(context, R.style.MyDialog);
		confirmDialog.addListener(new ConfirmDialogListener(SendTaskDetailsActivity.this));
		confirmDialog.show();
	}

	/**提交收费**/
	private void submitCollection() {
		//上传task实收运费,货款
		ExpressApi.cancelSendTask(
				new CollectSubmitCallback(SendTaskDetailsActivity.this,
						context, true), User.ID, task.getParcelIds(),
				task.getTaskId(), actualFreight, User.COMP_ID,
				User.COMP_NAME, actualGoodsAmount);
	}

	/**
	 * Every view is looked up once here, and fillViews and onClick rely on these fields being
	 * non-null, so this must follow setContentView. The activity itself handles all five buttons
	 * through onClick.
	 */
	private void bindViews() {
		nameText = (TextView) findViewById(R.id.tv_show_name);
		mobileText = (TextView) findViewById(R.id.tv_show_mobile);
		addressText = (TextView) findViewById(R.id.tv_show_address);
		billNumText = (TextView) findViewById(R.id.tv_show_bill_num);
		freightText = (TextView) findViewById(R.id.tv_show_should_freight);
		goodsAmountText = (TextView) findViewById(R.id.tv_show_should_goods_amount);
		callButton = (Button) findViewById(R.id.btn_call);
		mailButton = (Button) findViewById(R.id.btn_mail);
		leftButton = (Button) findViewById(R.id.bt_buttom_left);
		rightButton = (Button) findViewById(R.id.bt_buttom_right);
		singleButton = (Button) findViewById(R.id.bt_buttom_single);
		bottomSingleButton = (LinearLayout) findViewById(R.id.ll_bottom_button_single);
		bottomDoubleButtons = (LinearLayout) findViewById(R.id.ll_bottom_button);

		callButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A recipient edit replaces task with the returned copy, refreshes only name, mobile and
	 * address, and broadcasts SendFragment.ACTION. A transfer result closes this page and passes
	 * RESULT_OK upward. Results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_EDIT_RECIPIENTS) {
				if (data != null) {
					task = (Task) data.getSerializableExtra("task");
					nameText.setText(task.getLinkman_name());
					mobileText.setText(task.getLinkman_mobile());
					addressText.setText(task.getLinkman_address()
							+ task.getDetailAddress());
					recipientsEdited = true;
					sendBroadcast(new Intent(SendFragment.ACTION));
				}
			} else if (requestCode == REQUEST_CODE_SAME_STATION) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_call:
			PhoneUtil.call(context, mobileText.getText().toString());
			break;
		case R.id.btn_mail:
			// If ActivityStackUtil.isForeground returns false, PhoneUtil.sendMessage is used with
			// an empty body. Otherwise the item is wrapped in a one-element task list and passed
			// to TaskSmsSendMultipleActivity as an Object array extra named list.
			boolean isForeground = ActivityStackUtil
					.isForeground(context);
			if (!isForeground) {
				PhoneUtil.sendMessage(context, mobileText.getText()
						.toString(), "");
			} else {
				List<Task> taskList = new ArrayList<Task>();
				List<ParcelModel> parcelList = new ArrayList<ParcelModel>();
				Intent intent = new Intent();
				if (type == TYPE_DISPATCH_TASK) {
					taskList.add(task);
					intent.putExtra("list", taskList
							.toArray());
					intent.setFlags(ReadySendFragment.requestCode);
					intent.setClass(context,
							TaskSmsSendMultipleActivity.class);
					startActivity(intent);
				} else if (type == TYPE_UNPACKED_PARCEL
						|| type == TYPE_PACKED_PARCEL) {
					parcelList.add(parcel);
					taskList = TaskData.getInstance()
							.tansferParcel2Task(parcelList);
					intent.putExtra("list", taskList
							.toArray());
					intent.setFlags(ReadySendFragment.requestCode);
					intent.setClass(context,
							TaskSmsSendMultipleActivity.class);
					startActivity(intent);
				}
			}
			break;
		// Sends the current task to EditRecipientsActivity; its result is handled under
		// REQUEST_CODE_EDIT_RECIPIENTS in onActivityResult.
		case R.id.ll_head_right:
			Bundle extras = new Bundle();
			extras.putSerializable("task", task);
			launchActivity(EditRecipientsActivity.class, RESULT_OK, true,
					REQUEST_CODE_EDIT_RECIPIENTS, extras);
			break;
		case R.id.bt_buttom_left: // 转单
			// Transfer applies only to unpacked parcels; the parcel id is passed as a string extra
			// named parcels.
			if (type == TYPE_UNPACKED_PARCEL) {
				extras = new Bundle();
				extras.putString("parcels", String.valueOf(parcel.getParId()));
				launchActivity(ListCourierSameStationActivity.class,
						REQUEST_CODE_SAME_STATION, true,
						REQUEST_CODE_SAME_STATION, extras);
			}
			break;
		case R.id.bt_buttom_right: // 提货确认
			// An unpacked parcel is confirmed by creating a send task for its id. A dispatch task
			// with any positive amount first opens the collection dialog; if both amounts are zero
			// it signs off at once with empty collected amounts.
			if (type == TYPE_UNPACKED_PARCEL) {
				createSendTask(String.valueOf(parcel.getParId()));
			} else if (type == TYPE_DISPATCH_TASK) {
				if (task.getShouldTotalFreight() > 0
						|| task.getShouldTotalGoodsAmount() > 0) {
					showCollectMoneyDialog();
				} else {
					// 签收
					confirmTaskReceipt("","");
				}
			}
			break;
		case R.id.bt_buttom_single: // 带签收(任务详情)的单个按键
			// Every non-dispatch type takes the cancel-pickup path here, which reads parcel.
			if (type == TYPE_DISPATCH_TASK) {
				showSignDialog();
			} else {
				// 取消提货
				cancelPickup(String.valueOf(parcel.getParId()));
			}
			break;

		}
	}

	// 提示：确认签收
	private void showSignDialog() {
		// Passes an extra 0 to LoadingDialog and attaches SignDialogListener; the new dialog
		// replaces whatever confirmDialog held.
		confirmDialog = new LoadingDialog(context,
				R.style.MyDialog, 0);
		confirmDialog.addListener(new SignDialogListener(
				SendTaskDetailsActivity.this));
		confirmDialog.show();
	}

	// 取消提货
	private void cancelPickup(String parcelId) {
		// Sends one parcel id as a string to the batch cancel call, along with the member and
		// company identity from User.
		ExpressApi.cancelParcelBatch(new ConfirmPackingCallback(
				SendTaskDetailsActivity.this, context, false),
				User.ID, parcelId,
				User.COMP_ID, User.COMP_NAME);
	}

	//签收
	private void confirmTaskReceipt(String shouldtotalfreight,String shouldtotalgoodsamount) {
		// The goods amount is passed before the freight, which is the reverse of this method's
		// parameter order, and the last argument is the constant 1. Empty strings are sent when
		// nothing was collected.
		ExpressApi.sendFinishTask(new TaskReceiptCallback(
				SendTaskDetailsActivity.this, context, false), task.getTaskId(),
				User.ID, task.getParcelIds(), shouldtotalgoodsamount,shouldtotalfreight, 1);
	}

	// 提货确认
	private void createSendTask(String parcelId) {
		// Sends this one parcel id with an empty final argument; CreateSendTaskCallback receives
		// the outcome.
		ExpressApi.createSendTaskBatch(new CreateSendTaskCallback(
				SendTaskDetailsActivity.this, context, false),
				User.ID, User.LOGIN_ID, parcelId, "");
	}

	/* 保存state */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// The keys task, pm and type must match those read in loadArguments and
		// onRestoreInstanceState.
		super.onSaveInstanceState(outState);
		outState.putSerializable("task", task);
		outState.putSerializable("pm", parcel);
		outState.putInt("type", type);
	}

	/* 恢复state */
	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		// This runs after onCreate has already loaded the same keys; it reassigns the fields but
		// does not refresh the views.
		super.onRestoreInstanceState(savedInstanceState);
		task = (Task) savedInstanceState.getSerializable("task");
		parcel = (ParcelModel) savedInstanceState
				.getSerializable("pm");
		type = savedInstanceState.getInt("type");
	}

	/**
	 * After a recipient edit the caller receives result code 18 instead of RESULT_OK; otherwise no
	 * result is set here.
	 */
	@Override
	public void onBackPressed() {
		if (recipientsEdited) {
			setResult(REQUEST_CODE_EDIT_RECIPIENTS);
		}
		super.onBackPressed();
	}

}
