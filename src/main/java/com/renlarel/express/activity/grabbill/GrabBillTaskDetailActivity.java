/*
 * Shows the detail of a pickup task and, when the launch flags equal FLAG_GRAB_BILL_TASK, of a
 * grab-bill task with its agreed freight. The task comes from saved state or the TaskData
 * singleton, its parcel list is cleared, and the task detail is requested from the server. The
 * screen shows the sender contact, a swipeable parcel list, and a summary of scanned waybills and
 * the total amount due. The header "完成" either opens an action popup (no waybills yet) or stamps
 * task data onto each parcel and checks that all are scanned before collecting cash or saving.
 * totalShould only accumulates, so onPause and callUpdateTaskSummary reset it before each recount.
 * Listener and callback classes reach private state through the static accessors.
 */
package com.renlarel.express.activity.grabbill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.activity.ListCourierSameStationActivity;
import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.SwipeListView;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionPopupWindow;
import unnamed.ActivityStackUtil;
import unnamed.ContinueAddListener;
import unnamed.ContinueNegativeListener;
import unnamed.CompanyCallback;
import unnamed.DiscardPositiveListener;
import unnamed.EndAddListener;
import unnamed.ExpressApi;
import unnamed.FinishTaskCallback;
import unnamed.GrabParcelAdapter;
import unnamed.GetTaskDetailCallback;
import unnamed.InputDialog;
import unnamed.LoadingCancelListener;
import unnamed.LoadingDialog;
import unnamed.ModifyTaskCallback;
import unnamed.ParcelItemActionListener;
import unnamed.ParcelItemClickListener;
import unnamed.PhoneUtil;
import unnamed.PopupActionListener;
import unnamed.ReceiveCancelListener;
import unnamed.ReceiveConfirmListener;
import unnamed.SaveCustomerCancelListener;
import unnamed.SaveCustomerConfirmListener;
import unnamed.SaveCustomerKeyListener;
import unnamed.SaveParcelsCallback;

/**
 * 取件任务详情页
 *
 */
public class GrabBillTaskDetailActivity extends BaseActivity {

	//抢单任务启动标志
	public static final int FLAG_GRAB_BILL_TASK = 0x88;
	
	//任务详情返回requestCode
	public static final int REQUEST_TASK_DETAIL = 0x99;
	
	//开始点击分配
	public static final int REQUEST_TRANSFER = 0x44;
	
	//listview
	private SwipeListView parcelListView;
	//label
	private TextView nameView, mobileView, addressView, freightView, memoView, parCountView, shouldView, shouldMoneyView, halvingLineView;
	//button
	private Button mailButton, callButton, leftButton, rightButton, singleButton;
	//传递
	private TaskData taskData;
	//任务
	private Task task;
	//adapter
	private GrabParcelAdapter parcelAdapter;
	//布局
	private LinearLayout  bottomLayout, freightAgreementLayout, singleBottomLayout;
	//包裹
	private List<ParcelModel> parcels;
	
	/**
	 * Holds the whole intent flag set; the grab-task layout is used only when it equals
	 * FLAG_GRAB_BILL_TASK exactly.
	 */
	private int launchFlags;
	/**
	 * Sum of each parcel's due money, added to by updateTaskSummary. It is read by checkAndFinish
	 * and getTotalShould to decide whether cash must be collected.
	 */
	private int totalShould = 0;
	private ActionPopupWindow actionPopup;
	private Dialog alertDialog;
	private LoadingDialog loadingDialog;
	private InputDialog inputDialog;
	/**
	 * Filled together with exceptionDetail by callReportException just before reportException
	 * sends them.
	 */
	private String exceptionReason = "";
	private String exceptionDetail;
	private String cashText;
	private double totalAmount;
	private boolean isEditable = true;
	/**
	 * Handles the item clicks of the popup built in onClick.
	 */
	private View.OnClickListener popupListener = new PopupActionListener(this);

	/**
	 * Attached to the save-customer dialog, which is not cancelable.
	 */
	DialogInterface.OnKeyListener saveCustomerKeyListener = new SaveCustomerKeyListener(this);

	// Accessors used by the listener and callback classes
	public static List<ParcelModel> getParcels(GrabBillTaskDetailActivity activity) {
		return activity.parcels;
	}

	public static Task getTask(GrabBillTaskDetailActivity activity) {
		return activity.task;
	}

	/** Recounts the summary from zero, as onPause and onResume do. */
	public static void callUpdateTaskSummary(GrabBillTaskDetailActivity activity) {
		// The reset is required because updateTaskSummary adds onto the current total. For
		// example, parcels worth 5 and 10 would show 30 instead of 15 after a second call without
		// it.
		activity.totalShould = 0;
		activity.updateTaskSummary();
	}

	public static void callSaveParcels(GrabBillTaskDetailActivity activity, String cashAmount) {
		activity.saveParcels(cashAmount);
	}

	public static void callCompleteTask(GrabBillTaskDetailActivity activity) {
		activity.completeTask();
	}

	public static void callReportException(GrabBillTaskDetailActivity activity, String reason, String detail) {
		// The fields must be set before reportException reads them.
		activity.exceptionReason = reason;
		activity.exceptionDetail = detail;
		activity.reportException();
	}

	public static void callShowReceiveDialog(GrabBillTaskDetailActivity activity) {
		activity.showReceiveDialog();
	}

	public static int getTotalShould(GrabBillTaskDetailActivity activity) {
		return activity.totalShould;
	}

	public static void callShowLoadingDialog(GrabBillTaskDetailActivity activity) {
		activity.showLoadingDialog();
	}

	public static LoadingDialog getLoadingDialog(GrabBillTaskDetailActivity activity) {
		return activity.loadingDialog;
	}

	public static ActionPopupWindow getActionPopup(GrabBillTaskDetailActivity activity) {
		return activity.actionPopup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = R.layout.activity_grab_bill_task_detail;
		setContentView(id);
		// The task and parcels must be loaded before initViews builds the adapter over them and
		// picks the title from launchFlags; loadTaskDetail then clears that same list.
		loadTaskData(savedInstanceState);
		initViews();
		loadTaskDetail();
	}

	/**
	 * 读取任务数据
	 * @param savedInstanceState
	 */
	private void loadTaskData(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// On recreation the task comes from the bundle, and taskData stays null.
			task = (Task) savedInstanceState.getSerializable("task");
		} else {
			taskData = TaskData.getInstance();
			task = taskData.getCurrentTask();
		}
		if (null != task) {
			// parcels is the list returned by the task, and the adapter is built over this same
			// reference.
			parcels = task.getParcels();
		}
		Intent intent = getIntent();
		launchFlags = intent.getFlags();
		// The company info request is sent during loading, before the views exist.
		loadCompanyInfo();
	}

	private void loadTaskDetail() {
		// Empties the list in place; the adapter holds the same list, so the screen starts without
		// parcels until the detail request is answered.
		parcels.clear();
		ExpressApi.getBroadcastTaskDetail(new GetTaskDetailCallback(this, context, true), task.getTaskId());
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		setHeadRightText("完成");
		nameView = (TextView) this.findViewById(R.id.tv_show_name);
		mobileView = (TextView) this.findViewById(R.id.tv_show_mobile);
		addressView = (TextView) this.findViewById(R.id.tv_show_address);
		freightView = (TextView) this.findViewById(R.id.tv_show_freight);
		memoView = (TextView) this.findViewById(R.id.tv_task_memo);
		mailButton = (Button) this.findViewById(R.id.btn_mail);
		callButton = (Button) this.findViewById(R.id.btn_call);
		bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom_button);
		singleBottomLayout=(LinearLayout)this.findViewById(R.id.ll_bottom_button_single);
		leftButton = (Button) this.findViewById(R.id.bt_buttom_left);
		rightButton = (Button) this.findViewById(R.id.bt_buttom_right);
		singleButton = (Button) this.findViewById(R.id.bt_buttom_single);
		parCountView = (TextView) this.findViewById(R.id.tv_task_par_count);
		shouldMoneyView = (TextView) this.findViewById(R.id.tv_task_should_money);
		shouldView = (TextView) this.findViewById(R.id.tv_should);
		halvingLineView = (TextView) this.findViewById(R.id.tv_halving_line);
		freightAgreementLayout = (LinearLayout) this.findViewById(R.id.ll_agreement_freight);
		parcelListView = (SwipeListView) this.findViewById(R.id.slv_parcels);
		parcelAdapter = new GrabParcelAdapter(context, parcels, parcelListView.getRightViewWidth(), false);
		parcelListView.setAdapter(parcelAdapter);
		leftButton.setText("转单");
		rightButton.setText("添加包裹");
		singleButton.setText("添加包裹");
		if (null != task) {
			// Any other flag combination, including FLAG_GRAB_BILL_TASK combined with other flags,
			// gets the pickup layout.
			if (launchFlags==FLAG_GRAB_BILL_TASK) {
				setTitle("抢单任务详情");
				freightAgreementLayout.setVisibility(View.VISIBLE);
				freightView.setText(task.getShouldTotalFreight() + "元");
				halvingLineView.setVisibility(View.VISIBLE);
			} else {
				setTitle("取件任务详情");
				freightAgreementLayout.setVisibility(View.GONE);
				halvingLineView.setVisibility(View.GONE);
			}
			nameView.setText(task.getLinkman_name());
			mobileView.setText(task.getLinkman_mobile());
			addressView.setText(task.getLinkman_address() + task.getDetailAddress());
			memoView.setText(task.getMemo());
			// Starts with the two-button bar; updateTaskSummary switches to the single button once
			// waybills exist.
			bottomLayout.setVisibility(View.VISIBLE);
			singleBottomLayout.setVisibility(View.GONE);
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			singleButton.setOnClickListener(this);
			callButton.setOnClickListener(this);
			mailButton.setOnClickListener(this);
			parcelListView.setOnItemClickListener(new ParcelItemClickListener(this));
			parcelAdapter.setRightClickListener(new ParcelItemActionListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTaskSummary();
	}

	/**
	 * With no waybills, shows the transfer/add bar and "0/N". Otherwise shows the header "完成", the
	 * single add button and "k/N" (2 of 3 expected gives "2/3"). A total of zero hides both money
	 * views.
	 */
	private void updateTaskSummary() {
		if (null != parcels) {
			for (ParcelModel p : parcels) {
				// Adds onto the existing total rather than replacing it.
				totalShould = totalShould + ParcelModel.getSingleParShouldMoney(p);
			}
			if (task.getBillNumCount(parcels) <= 0) {
				bottomLayout.setVisibility(View.VISIBLE);
				singleBottomLayout.setVisibility(View.GONE);
				parCountView.setText("0/" + task.getParcel_count());
			} else {
				setHeadRightVisibility(View.VISIBLE);
				setHeadRightText("完成");
				parCountView.setText(task.getBillNumCount(parcels) + "/" + task.getParcel_count());
				bottomLayout.setVisibility(View.GONE);
				singleBottomLayout.setVisibility(View.VISIBLE);
			}

			if (totalShould == 0) {
				shouldView.setVisibility(View.GONE);
				shouldMoneyView.setVisibility(View.GONE);
			} else {
				shouldMoneyView.setVisibility(View.VISIBLE);
				shouldView.setVisibility(View.VISIBLE);
				shouldMoneyView.setText(String.valueOf(totalShould) + "元");
			}
			// Pushes the same list into the adapter so the rows reflect the current parcels.
			parcelAdapter.replaceData(parcels);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ensures the next onResume recount starts from zero.
		totalShould = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		if (null != inputDialog) {
			inputDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The base click handling runs before the cases here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_mail:
				// 跳转到短信填写页
				if (ActivityStackUtil.canSendSmsInApp(context)) {
					Intent tsintent = new Intent();
					List<Task> tasks = new ArrayList<Task>();
					tasks.add(task);
					tsintent.putExtra("list", tasks.toArray());
					tsintent.setFlags(ReadySendFragment.requestCode);
					tsintent.setClass(context, TaskSmsSendMultipleActivity.class);
					startActivity(tsintent);
				} else {
					PhoneUtil.sendSms(context, mobileView.getText().toString(), "");
				}
				break;
			case R.id.btn_call:
				PhoneUtil.call(context, mobileView.getText().toString());
				break;
			case R.id.ll_head_right:
				// With no waybills, finishing offers "complete without scan" and "exception"
				// through the popup.
				if (task.getBillNumCount(parcels) <= 0) {
					actionPopup = new ActionPopupWindow(this, popupListener);
					actionPopup.showAtLocation((View) this.findViewById(R.id.linearlayout_more), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					actionPopup.setFirstItemText("任务完成(未扫单)");
					actionPopup.setFirstItemColor(getResources().getColor(R.color.pupop_color_ok));
					actionPopup.setSecondItemText("任务异常");
					actionPopup.setSecondItemColor(getResources().getColor(R.color.pupop_color_ok));
					actionPopup.setThirdItemColor(getResources().getColor(R.color.pupop_color_not));
				} else { // 点击完成时修改包裹信息
					// Parcels are stamped with the task's sender data before checkAndFinish, so
					// any later save sends that data.
					applyTaskToParcels();
					checkAndFinish();
				}
				break;
			case R.id.bt_buttom_left:
				Bundle bundle = new Bundle();
				bundle.putLong("Id", task.getID());
				// A RESULT_OK reply to REQUEST_TRANSFER closes this screen in onActivityResult.
				launchActivity(ListCourierSameStationActivity.class, 18, true, REQUEST_TRANSFER, bundle);
				break;
			case R.id.bt_buttom_right:
				// Both add buttons open the scanner with the same arguments.
				CaptureActivityNew.start(context, false, -1, CaptureActivityNew.TYPE_TASK_PARCEL);
				break;
			case R.id.bt_buttom_single:
				CaptureActivityNew.start(context, false, -1, CaptureActivityNew.TYPE_TASK_PARCEL);
				break;
		}
	}

	/**
	 * 将任务信息关联到包裹
	 */
	private void applyTaskToParcels() {
		for (ParcelModel p : parcels) {
			p.setTakeTaskId(task.getTaskId());
			p.setSendAddrId(task.getAddrId());
			p.setSendName(task.getLinkman_name());
			p.setSendMobile(task.getLinkman_mobile());
			p.setSendAddr(task.getLinkman_address());
			p.setSendDetailAddress(task.getDetailAddress());
			p.setParcelStatus(1);
		}
	}

	private void showLoadingDialog() {
		// Each call creates a new dialog and replaces the previous reference.
		loadingDialog = new LoadingDialog(context, R.style.MyDialog);
		loadingDialog.setCancelListener(new LoadingCancelListener(this));
		loadingDialog.show();
	}

	private void reportException() {
		FinishTaskCallback callback = new FinishTaskCallback(this, context, false);
		// Task source 3 sends "1" as the last argument; every other source sends an empty string.
		if (task.getTask_source() == 3) {
			ExpressApi.cancelTaskMember(callback, task.getTaskId(), User.ID, exceptionReason, exceptionDetail, "1");
		} else {
			ExpressApi.cancelTaskMember(callback, task.getTaskId(), User.ID, exceptionReason, exceptionDetail, "");
		}
	}

	private void showSaveCustomerDialog() {
		inputDialog = new InputDialog(context, R.style.MyDialog, "提示", false);
		inputDialog.addButtonListener(new SaveCustomerConfirmListener(this));
		inputDialog.addButtonListener(new SaveCustomerCancelListener(this));
		inputDialog.setOnKeyListener(saveCustomerKeyListener);
		// Only the dialog's buttons or the key listener can close it.
		inputDialog.setCancelable(false);
		inputDialog.show();
		inputDialog.setMessage("是否保存该发件人到客户管理");
		inputDialog.setConfirmText("是");
		inputDialog.setCancelText("否");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a transfer, the caller gets RESULT_OK and this screen closes.
		if (resultCode == RESULT_OK && requestCode == REQUEST_TRANSFER) { // 转单
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		// Leaving with waybills already added first asks whether to discard them.
		if (task.getBillNumCount(parcels) > 0) { // 已添加包裹
			showDiscardDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 未完成包裹添加
	 */
	private void showDiscardDialog() {
		alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("是否放弃添加的包裹?")
				.setNegativeButton("继续", new ContinueNegativeListener(this)).setPositiveButton("放弃", new DiscardPositiveListener(this)).show();
	}

	/**
	 * 判断当前任务包裹是否全部扫描
	 * @return
	 */
	private boolean isAllParcelsScanned() {
		// Returns false at the first parcel without a waybill number; otherwise the bill count
		// must reach parcel_count. For example, 3 numbered parcels with 3 expected gives true.
		// With an empty list, only the count comparison decides.
		boolean scanned = false;
		for (int i = 0; i < parcels.size(); i++) {
			if (TextUtils.isEmpty(parcels.get(i).getExpWaybillNum())) { // 包裹中有未输入运单号的包裹
				return scanned;
			}
		}
		if (task.getBillNumCount(parcels) >= task.getParcel_count()) {
			scanned = true;
		}
		return scanned;
	}

	/**
	 * 检查包裹是否已全部添加并完成任务
	 */
	private void checkAndFinish() {
		if (isAllParcelsScanned()) {
			// Uses the total from the last summary; a positive amount requires entering the cash
			// received first.
			if (totalShould > 0) { // 收件任务,应收金额>0
				showReceiveDialog();
			} else {
				saveParcels("");
			}
		} else {
			// If not everything is scanned, the user chooses between adding more parcels or
			// ending.
			inputDialog = new InputDialog(context, R.style.MyDialog, "提示", false);
			inputDialog.addButtonListener(new ContinueAddListener(this));
			inputDialog.addButtonListener(new EndAddListener(this));
			inputDialog.show();
			inputDialog.setMessage(getResources().getString(R.string.is_or_not_finish_add_parcel));
			inputDialog.setConfirmText("继续添加");
			inputDialog.setCancelText("结束");
		}
	}

	private void showReceiveDialog() {
		inputDialog = new InputDialog(context, R.style.MyDialog, "收款", true);
		inputDialog.addButtonListener(new ReceiveConfirmListener(this));
		inputDialog.addButtonListener(new ReceiveCancelListener(this));
		inputDialog.show();
		inputDialog.setInputValue("");
		inputDialog.setInputHint("输入应收的现金总额(元)");
		// Limits the cash input to seven characters.
		inputDialog.setMaxLength(7);
	}

	/**
	 * 保存修改包裹信息
	 */
	private void saveParcels(String cashAmount) {
		// An empty cashAmount is sent when nothing was due; the parcels go as JSON built from the
		// stamped list.
		ExpressApi.saveParcelInfo(new SaveParcelsCallback(this, context, true), String.valueOf(User.ID), 1, cashAmount, ParcelsData.getInstance().listToJsonTake(parcels));
	}

	/**
	 * 完成取件任务
	 */
	private void completeTask() {
		// Sends both the local id and the task id along with the user's network, user and company
		// ids.
		ExpressApi.finishTask(new ModifyTaskCallback(this, context, false), task.getID(), task.getTaskId(), User.NET_ID,
				User.ID, User.COMP_ID);
	}

	/**
	 * 请求网点相关信息
	 */
	private void loadCompanyInfo() {
		ExpressApi.getCompanyInfo(new CompanyCallback(this, context, false), String.valueOf(User.COMP_ID));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved task is read back in loadTaskData and again in onRestoreInstanceState, which
		// replaces task with a fresh copy after onCreate.
		outState.putSerializable("task", task);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		task = (Task) savedInstanceState.getSerializable("task");
	}
}
