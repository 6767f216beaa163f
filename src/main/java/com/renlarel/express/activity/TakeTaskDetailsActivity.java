/*
 * Shows one pickup task with its contact details and the parcels scanned for it, and drives
 * completing, transferring or reporting that task. onCreate loads the task from the saved bundle
 * or from the shared TaskData current task, takes its parcel list, requests company settings and
 * builds the views. onResume then redraws the parcel area and the running money total. Tapping the
 * header's right item either stamps sender details onto each parcel and submits them, after a
 * count check and an optional cash prompt, or opens a popup. The static call and get methods hand
 * private fields and steps to the listener and callback objects.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.SwipeListView;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.List;

import unnamed.ActionClickListener;
import unnamed.ActionPopupWindow;
import unnamed.AbandonListener;
import unnamed.CompanySettingsCallback;
import unnamed.CompleteTaskCallback;
import unnamed.ContinueAddListener;
import unnamed.ContinueListener;
import unnamed.EndAddListener;
import unnamed.ExceptionReportCallback;
import unnamed.ExpressApi;
import unnamed.InputDialog;
import unnamed.InputMoneyCancelListener;
import unnamed.InputMoneyConfirmListener;
import unnamed.LoadingCancelListener;
import unnamed.LoadingDialog;
import unnamed.ParcelAdapterCallback;
import unnamed.ParcelItemClickListener;
import unnamed.ParcelListAdapter;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.SaveCustomerCancelListener;
import unnamed.SaveCustomerConfirmListener;
import unnamed.SubmitParcelsCallback;

public class TakeTaskDetailsActivity extends BaseActivity {

	/**
	 * Request code for the transfer screen; a RESULT_OK reply under it makes onActivityResult
	 * close this screen as well.
	 */
	public static final int REQUEST_CODE_DETAILS = 0x11;
	public static final int REQUEST_CODE_CAPTURE = RequestCodes.next();

	private TextView nameText, mobileText, addressText, memoText, parcelCountText, shouldMoneyText, shouldLabel;
	private Button leftButton, rightButton, singleButton, callButton, mailButton;

	private LinearLayout singleBottomLayout, bottomButtonLayout;

	private SwipeListView parcelListView;
	private ParcelListAdapter parcelAdapter;

	/**
	 * task is the single task shown; parcels is the list from task.getParcels(), so it stays null
	 * when no task was found, and the parcel paths in onClick, refreshParcelViews and
	 * onBackPressed check for that.
	 */
	private Task task;
	private TaskData taskData;
	private List<ParcelModel> parcels;

	private double sendAddrLat, sendAddrLng;

	private String exceptionReason = "";// 异常类型
	/**
	 * exceptionReason and exceptionDetail are filled by callReportException just before
	 * reportException reads them.
	 */
	private String exceptionDetail;
	/**
	 * Running sum of each parcel's should-pay amount. refreshParcelViews only adds to it, so it
	 * must be zeroed before each recount, which onPause and callRefreshParcelViews do.
	 * checkParcelsAndSubmit also uses it to decide whether a cash amount is asked for.
	 */
	private int totalShouldMoney = 0;
	private boolean submitEnabled = true;

	private LoadingDialog loadingDialog;
	private ActionPopupWindow actionPopup;
	private InputDialog messageDialog;
	private Dialog abandonDialog;

	// Accessors used by the listener and callback classes
	public static List<ParcelModel> getParcels(TakeTaskDetailsActivity activity) {
		return activity.parcels;
	}

	public static Task getTask(TakeTaskDetailsActivity activity) {
		return activity.task;
	}

	public static int getTotalShouldMoney(TakeTaskDetailsActivity activity) {
		return activity.totalShouldMoney;
	}

	/** Recounts the parcel views from zero, as onPause and onResume do. */
	public static void callRefreshParcelViews(TakeTaskDetailsActivity activity) {
		activity.totalShouldMoney = 0;
		activity.refreshParcelViews();
	}

	public static void callSubmitParcels(TakeTaskDetailsActivity activity, String paymoneys) {
		activity.submitParcels(paymoneys);
	}

	public static void callCompleteTask(TakeTaskDetailsActivity activity) {
		activity.completeTask();
	}

	/**
	 * The reason and detail are stored in fields first because reportException reads them from
	 * there, not from parameters.
	 */
	public static void callReportException(TakeTaskDetailsActivity activity, String reason, String detail) {
		activity.exceptionReason = reason;
		activity.exceptionDetail = detail;
		activity.reportException();
	}

	public static void callShowCollectMoneyDialog(TakeTaskDetailsActivity activity) {
		activity.showCollectMoneyDialog();
	}

	public static void callShowLoadingDialog(TakeTaskDetailsActivity activity) {
		activity.showLoadingDialog();
	}

	public static LoadingDialog getLoadingDialog(TakeTaskDetailsActivity activity) {
		return activity.loadingDialog;
	}

	public static ActionPopupWindow getActionPopup(TakeTaskDetailsActivity activity) {
		return activity.actionPopup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_task_details_activity);
		// restore must run before initUi, because initUi builds the header, the counts and the
		// adapter from task and parcels.
		restore(savedInstanceState);
		initUi();
	}

	/**
	 * 恢复状态。
	 */
	private void restore(Bundle savedInstanceState) {
		// After the process was killed, the task comes only from the saved bundle and taskData is
		// left unassigned.
		if (savedInstanceState != null) {
			// 从被系统杀掉进程时，恢复状态。
			task = (Task) savedInstanceState.getSerializable("task");
		} else {
			// 正常启动的方式。
			taskData = TaskData.getInstance();
			task = taskData.getCurrentTask();
		}
		if (task != null) {
			parcels = task.getParcels();
		}
		// The company settings request starts whichever way the task was obtained; its result
		// arrives later through CompanySettingsCallback.
		loadCompanySettings();
	}

	/**
	 * 界面初始化。
	 */
	private void initUi() {
		setTitle("\u53d6\u4ef6\u4efb\u52a1\u8be6\u60c5");
		setHeadRightText("\u5b8c\u6210");

		singleBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_button_single);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
		leftButton = (Button) findViewById(R.id.bt_buttom_left);
		rightButton = (Button) findViewById(R.id.bt_buttom_right);
		singleButton = (Button) findViewById(R.id.bt_buttom_single);
		mailButton = (Button) findViewById(R.id.btn_mail);
		callButton = (Button) findViewById(R.id.btn_call);
		nameText = (TextView) findViewById(R.id.tv_show_name);
		mobileText = (TextView) findViewById(R.id.tv_show_mobile);
		addressText = (TextView) findViewById(R.id.tv_show_address);
		parcelCountText = (TextView) findViewById(R.id.tv_task_par_count);
		memoText = (TextView) findViewById(R.id.tv_task_memo);
		shouldMoneyText = (TextView) findViewById(R.id.tv_task_should_money);
		shouldLabel = (TextView) findViewById(R.id.tv_should);

		parcelListView = (SwipeListView) findViewById(R.id.slv_parcels);

		// Starts with the two-button bar; refreshParcelViews swaps to the single button once
		// parcels exist.
		bottomButtonLayout.setVisibility(View.VISIBLE);
		singleBottomLayout.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);

		leftButton.setText("\u8f6c\u5355");
		rightButton.setText("\u6dfb\u52a0\u5305\u88f9");

		// showTaskInfo needs the views looked up above. The adapter then receives the parcels
		// list, which is null when no task was loaded.
		showTaskInfo();
		parcelAdapter = new ParcelListAdapter(context, parcels, parcelListView.getRightViewWidth());
		parcelListView.setAdapter(parcelAdapter);
		parcelListView.setOnItemClickListener(new ParcelItemClickListener(this));
		parcelAdapter.setItemClickListener(new ParcelAdapterCallback(this));
	}

	/**
	 * 填充所有字段。
	 */
	private void showTaskInfo() {
		if (task != null) {
			nameText.setText(task.getLinkman_name());
			// The shown address is the base address followed directly by the detail address, with
			// no separator.
			addressText.setText(task.getLinkman_address() + task.getDetailAddress());
			mobileText.setText(task.getLinkman_mobile());
			memoText.setText(task.getMemo());
			// The scanned count starts as 0 of the expected count; refreshParcelViews overwrites
			// it with the real list size.
			parcelCountText.setText("0/" + task.getParcel_count());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts the total on every return to the screen; this relies on onPause having zeroed
		// totalShouldMoney.
		refreshParcelViews();
	}

	private void refreshParcelViews() {
		// Nothing is redrawn when there is no parcel list.
		if (parcels != null) {
			for (ParcelModel parcel : parcels) {
				// Example: parcels owing 5 and 10 leave totalShouldMoney at 15, provided it was 0
				// on entry.
				totalShouldMoney = totalShouldMoney + ParcelModel.getSingleParShouldMoney(parcel);
			}
			// Empty list: hide the money row and label and show the left and right buttons, as
			// initUi does.
			if (parcels.size() <= 0) {
				shouldMoneyText.setVisibility(View.GONE);
				shouldLabel.setVisibility(View.GONE);
				bottomButtonLayout.setVisibility(View.VISIBLE);
				singleBottomLayout.setVisibility(View.GONE);
				parcelCountText.setText("0/" + task.getParcel_count());
			} else {
				// Non-empty list: show the header's right item, the total and the single add
				// button; for example 2 parcels on a task expecting 3 shows 2/3.
				setHeadRightVisibility(View.VISIBLE);
				setHeadRightText("\u5b8c\u6210");
				shouldMoneyText.setVisibility(View.VISIBLE);
				shouldLabel.setVisibility(View.VISIBLE);
				shouldMoneyText.setText(String.valueOf(totalShouldMoney) + "\u5143");
				parcelCountText.setText(parcels.size() + "/" + task.getParcel_count());
				bottomButtonLayout.setVisibility(View.GONE);
				singleBottomLayout.setVisibility(View.VISIBLE);
			}
			// The adapter gets the current list on each refresh so its rows match the counts
			// above.
			parcelAdapter.replaceData(parcels);
		}
	}

	/**
	 * 把发件人信息写入包裹。
	 * */
	private void fillSenderInfo() {
		// Expects parcels to be non-null; its one call, in onClick, checks that first. Each parcel
		// gets the task ids, the sender's name, mobile and address parts, the stored coordinates
		// and status 1.
		for (ParcelModel parcel : parcels) {
			parcel.setTakeTaskId(task.getTaskId());
			parcel.setSendAddrId(task.getAddrId());
			parcel.setSendName(task.getLinkman_name());
			parcel.setSendMobile(task.getLinkman_mobile());
			parcel.setSendAddr(task.getLinkman_address());
			parcel.setSendDetailAddress(task.getDetailAddress());
			parcel.setSendAddrLat(sendAddrLat);
			parcel.setSendAddrLng(sendAddrLng);
			parcel.setParcelStatus(1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Zeroing here pairs with the additive recount in onResume; without it each resume would
		// add every parcel again.
		totalShouldMoney = 0;
	}

	/**
	 * 销毁旧的对话框。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still open so none outlives the activity's window.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		if (abandonDialog != null)
			abandonDialog.dismiss();
		if (messageDialog != null)
			messageDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_mail:// 短信
			// Uses whatever number the mobile field currently shows.
			PhoneUtil.sendSms(context, mobileText.getText().toString(), "");
			break;
		case R.id.btn_call:// 拨打电话
			PhoneUtil.call(context, mobileText.getText().toString());
			break;
		case R.id.ll_head_right:// 完成
			if (parcels != null && parcels.size() > 0) {
				// Sender fields must be copied onto every parcel before checkParcelsAndSubmit, because the
				// submitted JSON is built from these parcels.
				fillSenderInfo();
				checkParcelsAndSubmit();
			} else {
				// With no parcels scanned, a two-action popup opens at the bottom centre of the
				// root layout instead; its clicks go to actionClickListener.
				actionPopup = new ActionPopupWindow(this, actionClickListener);
				actionPopup.showAtLocation((View) findViewById(R.id.ll_take_task_details),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				actionPopup.setFirstButtonText("\u5b8c\u6210\u4efb\u52a1(\u672a\u626b\u5355)");
				actionPopup.setSecondButtonText("\u5f02\u5e38\u5904\u7406");
			}
			break;
		case R.id.bt_buttom_left:// 转单
			Bundle bundle1 = new Bundle();
			// The task's local ID is passed under the key Id; a RESULT_OK reply comes back under
			// REQUEST_CODE_DETAILS.
			bundle1.putLong("Id", task.getID());
			launchActivity(ListCourierSameStationActivity.class, 18, true, REQUEST_CODE_DETAILS, bundle1);
			break;
		case R.id.bt_buttom_right:// 添加包裹
			// Both add buttons open the same scanner with the same request code;
			// refreshParcelViews keeps only one of them visible at a time.
			CaptureActivityNew.start(context, true, REQUEST_CODE_CAPTURE,
					CaptureActivityNew.TYPE_TASK_PARCEL);
			break;
		case R.id.bt_buttom_single:// 添加包裹
			CaptureActivityNew.start(context, true, REQUEST_CODE_CAPTURE,
					CaptureActivityNew.TYPE_TASK_PARCEL);
			break;
		}
	}

	/**
	 * 底部操作弹窗的点击监听。
	 */
	private View.OnClickListener actionClickListener = new ActionClickListener(
			this);

	/**
	 * 显示加载框。
	 */
	private void showLoadingDialog() {
		// Each call creates a new dialog and replaces the field, so onDestroy dismisses only the
		// latest one.
		loadingDialog = new LoadingDialog(context, R.style.MyDialog);
		loadingDialog.setListener(new LoadingCancelListener(
				this));
		loadingDialog.show();
	}

	/**
	 * 完成任务后输入收款金额。
	 */
	private void showCollectMoneyDialog() {
		// The cash entry is capped at 7 characters.
		messageDialog = new InputDialog(context, R.style.MyDialog, "\u6536\u6b3e", true);
		messageDialog.setConfirmListener(new InputMoneyConfirmListener(this));
		messageDialog.setCancelListener(new InputMoneyCancelListener(this));
		messageDialog.show();
		messageDialog.setInputText("");
		messageDialog.setInputHint("\u8f93\u5165\u5e94\u6536\u7684\u73b0\u91d1\u603b\u989d(\u5143)");
		messageDialog.setMaxInputLength(7);
	}

	/**
	 * 提交包裹到线上。
	 * */
	private void submitParcels(String paymoneys) {
		// paymoneys is empty when no cash is due, as chosen in checkParcelsAndSubmit. The parcels,
		// which already carry the sender fields, are serialised by listToJsonTake.
		ExpressApi.saveParcelInfo(new SubmitParcelsCallback(this, context, true), String.valueOf(User.ID),
				1, paymoneys, ParcelsData.getInstance().listToJsonTake(parcels));
	}

	/**
	 * 完成取件任务
	 * */
	private void completeTask() {
		// Sends both the task's local ID and its server task id, plus the user's network, user and
		// company ids.
		ExpressApi.finishTask(new CompleteTaskCallback(this, context, false), task.getID(),
				task.getTaskId(), User.NET_ID, User.ID, User.COMP_ID);
	}

	/**
	 * 异常处理上报。
	 */
	private void reportException() {
		ExceptionReportCallback callback = new ExceptionReportCallback(this, context, false);
		// Tasks whose source is 3 send "1" as the last argument; all others send an empty string.
		if (task.getTask_source() == 3) {
			ExpressApi.cancelTaskMember(callback, task.getTaskId(), User.ID, exceptionReason, exceptionDetail, "1");
		} else {
			ExpressApi.cancelTaskMember(callback, task.getTaskId(), User.ID, exceptionReason, exceptionDetail, "");
		}
	}

	/**
	 * 发件人保存到客户管理确认框。
	 */
	private void showSaveCustomerDialog() {
		// messageDialog is shared with the other prompts, so opening this one replaces the dialog
		// held in the field.
		messageDialog = new InputDialog(context, R.style.MyDialog, "\u63d0\u793a", false);
		messageDialog.setConfirmListener(new SaveCustomerConfirmListener(this));
		messageDialog.setCancelListener(new SaveCustomerCancelListener(this));
		messageDialog.show();
		messageDialog.setContent("\u662f\u5426\u4fdd\u5b58\u8be5\u53d1\u4ef6\u4eba\u5230\u5ba2\u6237\u7ba1\u7406");
		messageDialog.setConfirmText("\u662f");
		messageDialog.setCancelText("\u5426");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the transfer request is acted on: this screen passes RESULT_OK
		// to its own caller and closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 转单。
			case REQUEST_CODE_DETAILS:
				setResult(RESULT_OK);
				finish();
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With parcels added, back asks whether to abandon them instead of leaving at once.
		if (parcels != null && parcels.size() > 0) {
			showAbandonDialog();
		} else
			super.onBackPressed();
	}

	/**
	 * 弹出放弃添加的包裹对话框。
	 */
	private void showAbandonDialog() {
		abandonDialog = new AlertDialog.Builder(context).setTitle("\u63d0\u793a").setMessage("\u662f\u5426\u653e\u5f03\u6dfb\u52a0\u7684\u5305\u88f9?")
				.setNegativeButton("\u7ee7\u7eed", new ContinueListener(this)).setPositiveButton("\u653e\u5f03", new AbandonListener(this)).show();
	}

	/**
	 * 包裹数量不足时弹出继续添加或者结束添加对话框，否则提交。
	 */
	private void checkParcelsAndSubmit() {
		// Example: a task expecting 3 parcels with 3 scanned submits directly when nothing is
		// owed, or asks for cash when totalShouldMoney is above 0. With 2 scanned it asks whether
		// to keep adding or end.
		if (parcels.size() >= task.getParcel_count()) {
			if (totalShouldMoney <= 0) {
				submitParcels("");
			} else {
				showCollectMoneyDialog();
			}
		} else {
			messageDialog = new InputDialog(context, R.style.MyDialog, "\u63d0\u793a", false);
			messageDialog.setConfirmListener(new ContinueAddListener(this));
			messageDialog.setCancelListener(new EndAddListener(this));
			messageDialog.show();
			messageDialog.setContent(getResources().getString(R.string.is_or_not_finish_add_parcel));
			messageDialog.setConfirmText("\u7ee7\u7eed\u6dfb\u52a0");
			messageDialog.setCancelText("\u7ed3\u675f");
		}
	}

	private void loadCompanySettings() {
		ExpressApi.getCompanyInfo(new CompanySettingsCallback(this, context, true), String.valueOf(User.COMP_ID));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only task is saved; restore rebuilds parcels from it.
		outState.putSerializable("task", task);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reassigns task after onCreate has already read the same bundle in restore.
		task = (Task) savedInstanceState.getSerializable("task");
	}

}
