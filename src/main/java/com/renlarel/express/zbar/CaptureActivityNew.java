/*
 * Runs a camera screen that scans or accepts typed waybill numbers and sends each one down a path
 * chosen by the scan type given in the launching intent. onCreate reads the intent and binds
 * views, onResume opens the camera and attaches a preview with a sweeping scan-line animation, and
 * onPause clears the current number and releases the camera. A number confirmed by the OK button
 * goes through routeBill. routeBill either returns the number to the caller, checks it against a
 * local parcel list and submits it with requestBill, or opens the next screen through
 * navigateByType. The public static get and call methods let separate listener, callback and
 * runnable classes read and drive this activity's private state, such as the camera, handler, scan
 * rectangle and extras.
 */
package com.renlarel.express.zbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddParcelActivity;
import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.activity.CaptureActivity;
import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.activity.SmsSendSingleActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.BuildTakeData;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;

import java.io.IOException;
import java.util.List;

import unnamed.AutoFocusListener;
import unnamed.BillNumTextWatcher;
import unnamed.BillSubmitCallback;
import unnamed.CameraErrorDialogListener;
import unnamed.CameraManager;
import unnamed.CameraPreview;
import unnamed.ConflictCancelListener;
import unnamed.ConflictConfirmListener;
import unnamed.ExpressApi;
import unnamed.FramePreviewCallback;
import unnamed.InputDialog;
import unnamed.OrientationHelper;
import unnamed.ParcelInputCancelListener;
import unnamed.ParcelInputConfirmListener;
import unnamed.RequestCodes;
import unnamed.ScanRunnable;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class CaptureActivityNew extends BaseActivity implements View.OnClickListener {
	private CameraManager cameraManager;
	private InputDialog inputDialog;
	private ImageView flashSwitch;
	/**
	 * Read from the intent's "type" extra. It keeps the field default of 0 when the intent has no
	 * extras, and becomes -1 when extras exist without a type. initViews, routeBill and
	 * navigateByType compare it only against the TYPE_ constants below.
	 */
	private int scanType;
	/**
	 * Each constant takes its value from RequestCodes.nextCode() during class initialisation, so
	 * code must compare against these fields rather than against fixed numbers.
	 */
	public static final int TYPE_SMS = RequestCodes.nextCode(); // 单条短信
	public static final int TYPE_RESULT = RequestCodes.nextCode(); // 扫描返回结果
	public static final int TYPE_SEND_TASK = RequestCodes.nextCode(); // 提货添加包裹
	public static final int TYPE_SEND_PARCEL = RequestCodes.nextCode(); // 包裹派件
	public static final int TYPE_TASK_PARCEL = RequestCodes.nextCode();
	public static final int TYPE_ADD_PARCEL = RequestCodes.nextCode(); // 包裹提货
	public static final int TYPE_ADD_TASK_PARCEL = RequestCodes.nextCode();
	public static final int TYPE_RESULT_ONLY = RequestCodes.nextCode(); // 只返回结果
	private Camera camera;// 获得camera实例
	private CameraPreview cameraPreview;// 调用camera实例
	/**
	 * Cleared to an empty string in onPause; the static getBillNum and setBillNum read and replace
	 * it from outside.
	 */
	private String billNum = ""; // 存储运单号
	private Handler handler;
	/**
	 * Holds the caller's "bundle" extra, or an empty Bundle when none was passed, so later
	 * putString calls never meet null; the OK button adds the typed number under "bill_num".
	 */
	private Bundle extras;
	private EditText inputEdit;
	private Button okButton;
	private ImageView scanLineView;
	/**
	 * Stays null until computeScanRectInternal runs; getScanRect returns it as is, so a caller can
	 * see null before the rectangle has been computed.
	 */
	private Rect scanRect = null; // 扫描框区域
	/**
	 * Set true by startPreview and false by onPause, stopPreview and navigateByType; isPreviewing
	 * exposes it to the outside classes.
	 */
	private boolean previewing = true; // 判断是否已经preview开启了
	/**
	 * Tracks the torch. toggleFlash flips it, and stopPreview resets it to true once the camera it
	 * referred to is released.
	 */
	private boolean flashOff = true;
	private boolean resultPending = false;
	private OrientationHelper orientationHelper;
	private FrameLayout previewLayout;
	private RelativeLayout containerLayout;
	private RelativeLayout cropLayout;

	/**
	 * Each of these three objects is given this activity, so it reaches the activity's state only
	 * through the static accessors below.
	 */
	Camera.PreviewCallback previewCallback = new FramePreviewCallback(this);
	public Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(
			this);
	private Runnable scanRunnable = new ScanRunnable(this);

	// 供回调类访问
	public static Camera getCamera(CaptureActivityNew activity) {
		return activity.camera;
	}

	public static boolean isPreviewing(CaptureActivityNew activity) {
		return activity.previewing;
	}

	public static Handler getHandler(CaptureActivityNew activity) {
		return activity.handler;
	}

	public static Runnable getScanRunnable(CaptureActivityNew activity) {
		return activity.scanRunnable;
	}

	public static Rect getScanRect(CaptureActivityNew activity) {
		return activity.scanRect;
	}

	public static void callComputeScanRect(CaptureActivityNew activity) {
		activity.computeScanRectInternal();
	}

	public static String getBillNum(CaptureActivityNew activity) {
		return activity.billNum;
	}

	/**
	 * Returns the value it stored, so a caller can assign and use the number in one expression.
	 */
	public static String setBillNum(CaptureActivityNew activity, String billNum) {
		activity.billNum = billNum;
		return billNum;
	}

	public static Bundle getExtras(CaptureActivityNew activity) {
		return activity.extras;
	}

	public static void callRouteBill(CaptureActivityNew activity, String expWaybillNum, Bundle extras) {
		activity.routeBill(expWaybillNum, extras);
	}

	public static void callNavigateByType(CaptureActivityNew activity, Bundle extras) {
		activity.navigateByType(extras);
	}

	public static void callShowConflictDialog(CaptureActivityNew activity) {
		activity.showConflictDialogInternal();
	}

	public static void callShowInputDialog(CaptureActivityNew activity, Bundle extras) {
		activity.showInputDialog(extras);
	}

	public static InputDialog getInputDialog(CaptureActivityNew activity) {
		return activity.inputDialog;
	}

	public static EditText getInputEdit(CaptureActivityNew activity) {
		return activity.inputEdit;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_new);
		readIntent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must follow readIntent, since the title chosen here depends on scanType.
		initViews();
	}

	private void readIntent() {
		if (getIntent().getExtras() != null) {
			// getInt falls back to -1 when the extras lack a "type" key.
			scanType = getIntent().getExtras().getInt("type", -1);
		}
		extras = new Bundle();
		if (getIntent().getBundleExtra("bundle") != null) {
			extras = getIntent().getBundleExtra("bundle");
		}
		// The handler and orientation helper are created here, before onResume, because
		// startPreview calls orientationHelper.enable().
		handler = new Handler();
		orientationHelper = new OrientationHelper(this);
	}

	/**
	 * @param context
	 *            上下文
	 * @param forResult
	 *            是否需要返回
	 * @param requestCode
	 *            请求码
	 * @param captureType
	 *            返回来自哪个扫描action
	 */
	public static void start(Context context, boolean forResult,
			int requestCode, int captureType) {
		// Passes a null bundle, so readIntent keeps its own empty Bundle as extras.
		startWithBundle(context, null, forResult, requestCode, captureType);
	}

	/**
	 * @param context
	 *            上下文
	 * @param bundle
	 *            包裹等信息
	 * @param forResult
	 *            是否需要返回
	 * @param requestCode
	 *            请求码
	 * @param captureType
	 *            返回来自哪个扫描action
	 */
	public static void startWithBundle(Context context, Bundle bundle,
			boolean forResult, int requestCode, int captureType) {
		Intent intent = new Intent(context, CaptureActivityNew.class);
		intent.putExtra("type", captureType);
		intent.putExtra("isForR", forResult);
		intent.putExtra("bundle", bundle);
		// With forResult the context is cast to Activity, so it must be an Activity or the cast
		// throws ClassCastException; without it any Context can start the screen.
		if (forResult) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

	private void initViews() {
		// Only the send-task and send-parcel types get their own titles; every other scan type,
		// unknown ones included, shows the generic title.
		if (scanType == TYPE_SEND_TASK) {
			setTitle("扫描提货");
		} else if (scanType == TYPE_SEND_PARCEL) {
			setTitle("扫描派件");
		} else {
			setTitle("扫描单号");
		}

		// id、按钮初始化
		previewLayout = (FrameLayout) findViewById(R.id.capture_preview);
		containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
		cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
		inputEdit = (EditText) findViewById(R.id.et_input);
		okButton = (Button) findViewById(R.id.btn_ok);
		flashSwitch = (ImageView) findViewById(R.id.iv_flash_switch);
		flashSwitch.setOnClickListener(this);
		okButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(new BillNumTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_flash_switch:
			toggleFlash();
			break;
		case R.id.btn_ok:
			// Typed input must be non-empty after trimming, at least 8 characters long, and pass
			// StringUtils.isValidBillNum. For example, a 7-digit entry such as 1234567 fails the
			// length check and only shows a toast.
			String inputNum = inputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(inputNum) && inputNum.length() >= 8
					&& StringUtils.isValidBillNum(inputNum)) {
				// The number is put into extras before routing so the next screen or callback
				// receives it under "bill_num".
				extras.putString("bill_num", inputNum);
				routeBill(inputNum, extras);
			} else {
				ToastUtil.show(context, getResources().getString(
						R.string.please_input_right_billnum));
			}

			break;
		default:
			// Any other view id falls through to BaseActivity's click handling.
			super.onClick(v);
			break;
		}
	}

	// 开关状态
	protected void toggleFlash() {
		if (flashOff) {
			flashOff = false;
			// 闪光灯开
			cameraManager.turnOnFlash();
		} else {
			flashOff = true;
			// 闪光灯关
			cameraManager.turnOffFlash();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPreview();
	}

	private void startPreview() {
		previewing = true;
		// A new CameraManager is made on every resume because onPause released the camera obtained
		// last time.
		cameraManager = new CameraManager(this);
		orientationHelper.enable();
		// IOException and RuntimeException from opening the camera both show the same error
		// dialog, and the method then carries on building the preview.
		try {
			cameraManager.openCamera();
		} catch (IOException e) {
			showCameraError();
			e.printStackTrace();
		} catch (RuntimeException e) {
			showCameraError();
			e.printStackTrace();
		}
		// Old preview views are removed first so repeated resumes do not stack several previews in
		// the layout.
		previewLayout.removeAllViews();
		camera = cameraManager.getCamera();
		cameraPreview = new CameraPreview(this, camera, previewCallback,
				autoFocusCallback);
		previewLayout.addView(cameraPreview);
		// 进行扫描动画开启
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(2000);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		scanLineView.setAnimation(mAnimation);
	}

	private void showCameraError() {
		AlertDialog.Builder ownDialog = new AlertDialog.Builder(this);
		ownDialog.setTitle("警告");
		ownDialog.setMessage("请重启相机或设置相关权限");
		// Separate instances of the same listener class handle the OK button and a cancel, so both
		// ways out of the dialog take one path.
		ownDialog.setPositiveButton("确定", new CameraErrorDialogListener(this));
		ownDialog.setOnCancelListener(new CameraErrorDialogListener(this));
		ownDialog.show();
	}

	// 系统方法，消失时调用
	@Override
	public void onPause() {
		super.onPause();
		// Clearing billNum here keeps a number held before the pause from being carried into the
		// next resume.
		billNum = "";
		previewing = false;
		orientationHelper.disable();
		stopPreview();
	}

	private void stopPreview() {
		// The null check makes a second call do nothing, since camera is set to null after
		// release.
		if (camera != null) {
			previewing = false;
			// The preview callback is detached before stopping and releasing, so no further frames
			// are delivered for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			flashOff = true;
		}
	}

	// 计算扫描框的实际位置
	private void computeScanRectInternal() {
		int previewWidth;
		int previewHeight;

		// The axes are swapped when scaling. Horizontal screen values are scaled by the
		// resolution's y and vertical ones by its x, matching the portrait screen against the
		// resolution's ordering.
		previewHeight = cameraManager.getCameraResolution().y;
		previewWidth = cameraManager.getCameraResolution().x;

		// 扫描框位置和宽高
		int location[] = new int[2];
		cropLayout.getLocationInWindow(location);
		int cropLeft = location[0];
		// The status bar height is subtracted so the top offset is measured from below the status
		// bar rather than from the top of the window.
		int cropTop = location[1] - getStatusBarHeight();
		int cropWidth = cropLayout.getWidth();
		int cropHeight = cropLayout.getHeight();

		// 获取预览容器宽高
		int containerWidth = containerLayout.getWidth();
		int containerHeight = containerLayout.getHeight();

		// 计算实际位置
		int x = cropLeft * previewHeight / containerWidth;
		int y = cropTop * previewWidth / containerHeight;
		int width = cropWidth * previewHeight / containerWidth;
		int height = cropHeight * previewWidth / containerHeight;
		scanRect = new Rect(x, y, x + width, y + height);
	}

	private int getStatusBarHeight() {
		try {
			// Reads the status_bar_height resource id by reflection from the platform's internal
			// dimension class, then converts that id to pixels. Any failure is printed and the
			// method returns 0, so the crop top is then used unadjusted.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz
					.getField("status_bar_height").get(object).toString());
			return getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 检查包裹是否已添加
	private boolean isParcelDuplicate(String expWaybillNum,
			List<ParcelModel> parList) {
		// A linear scan that stops at the first waybill match, shows a toast and returns true; an
		// empty list returns false.
		int size = parList.size();
		for (int i = 0; i < size; i++) {
			if (expWaybillNum.equals(parList.get(i).getExpWaybillNum())) {
				ToastUtil.show(context, "包裹已添加");
				return true;
			}
		}
		return false;
	}

	private void showInputDialog(Bundle extras) {
		// Each call builds a new dialog and replaces inputDialog, which getInputDialog hands to
		// the listeners; the confirm listener also receives the extras passed here.
		inputDialog = new InputDialog(context, R.style.MyDialog, "提示", true);
		inputDialog.setOnConfirmListener(new ParcelInputConfirmListener(this, extras));
		inputDialog.setOnCancelListener(new ParcelInputCancelListener(this));
		inputDialog.show();
		inputDialog.setInputText("");
		inputDialog.setTipText("");
		inputDialog.setHint("输入运单号");
		// Entry is restricted to digits and at most 20 characters.
		inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputDialog.setMaxLength(20);
	}

	// 处理运单
	private void routeBill(String expWaybillNum, Bundle extras) {
		// Send-parcel and send-task go straight to the server check, the add-parcel types first
		// reject numbers already in a local list, and SMS skips the check and opens the next
		// screen. Both result types return the number to the caller under "billNum" and finish. A
		// scanType matching no constant, such as -1, does nothing.
		if (scanType == TYPE_SMS) {
			navigateByType(extras);
		} else if (scanType == TYPE_SEND_PARCEL) {
			requestBill(expWaybillNum, extras);
		} else if (scanType == TYPE_SEND_TASK) {
			// 提货添加包裹
			requestBill(expWaybillNum, extras);
		} else if (scanType == TYPE_ADD_PARCEL) {
			// 包裹提货
			if (!isParcelDuplicate(expWaybillNum, BuildTakeData.getInstance()
					.getBuildModel().getParcelList())) {
				// A parcel already in BuildTakeData's build model list is rejected with a toast by
				// isParcelDuplicate and never submitted.
				requestBill(expWaybillNum, extras);
			}
		} else if (scanType == TYPE_TASK_PARCEL
				|| scanType == TYPE_ADD_TASK_PARCEL) {
			// The two task types check against the parcels of the current task in TaskData
			// instead.
			if (!isParcelDuplicate(expWaybillNum, TaskData.getInstance()
					.getCurrentTask().getParcels())) {
				requestBill(expWaybillNum, extras);
			}
		} else if (scanType == TYPE_RESULT_ONLY) {
			Intent intent = new Intent();
			intent.putExtra("billNum", expWaybillNum);
			setResult(RESULT_OK, intent);
			finish();
		} else if (scanType == TYPE_RESULT) {
			Intent intent = new Intent();
			intent.putExtra("billNum", expWaybillNum);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// 提交单号，包裹验证
	private void requestBill(final String billNum, final Bundle extras) {
		// The number is sent with User.NET_ID to ExpressApi.hasPickUp; what follows depends on the
		// BillSubmitCallback, which is given this activity, the context and the extras.
		ExpressApi.hasPickUp(new BillSubmitCallback(this, context, true,
				extras), billNum, User.NET_ID);
	}

	private void showConflictDialogInternal() {
		// Reuses the inputDialog field for a dialog whose wording depends on scanType: send-parcel
		// asks to confirm creating the delivery, and every other type asks to confirm taking the
		// parcel.
		inputDialog = new InputDialog(context, R.style.MyDialog, "提示", false);
		inputDialog.setOnConfirmListener(new ConflictConfirmListener(this));
		inputDialog.setOnCancelListener(new ConflictCancelListener(this));
		inputDialog.show();
		if (scanType == TYPE_SEND_PARCEL) {
			inputDialog.setMessage("包裹号码冲突，你确认生成派件吗");
		} else {
			inputDialog.setMessage("包裹号码冲突，你确认提走吗");

		}
	}

	// 根据扫描类型跳转标签页面
	private void navigateByType(final Bundle extras) {
		// Preview frames are stopped here but the camera is not released; onPause releases it once
		// the next screen covers this one. camera must be non-null at this point, or this throws
		// NullPointerException.
		previewing = false;
		camera.setPreviewCallback(null);
		camera.stopPreview();
		if (scanType == TYPE_ADD_PARCEL) {
			// The last integer passed to AddParcelActivity.start differs per branch (17, 18 or
			// 21), and each branch then applies the same slide-up transition.
			AddParcelActivity.start(context, extras, false, -1, 17);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (scanType == TYPE_TASK_PARCEL) {
			AddParcelActivity.start(context, extras, false, -1, 18);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (scanType == TYPE_SEND_TASK) {
			launchActivity(AddSendTaskActivity.class,
					AddSendTaskActivity.scanMode, true, -1, extras);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (scanType == TYPE_ADD_TASK_PARCEL) {
			AddParcelActivity.start(context, extras, false, -1, 21);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (scanType == TYPE_SMS) {
			// The SMS branch passes CaptureActivity.TYPE_SMS, the constant from the other capture
			// activity, not this class's TYPE_SMS.
			launchActivity(SmsSendSingleActivity.class,
					CaptureActivity.TYPE_SMS, false,
					SmsSendSingleActivity.REQUEST_CODE_PARCEL, extras);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		} else if (scanType == TYPE_SEND_PARCEL) {
			// Started for result with CaptureSendActivity.intentFlags as the request code, which
			// onActivityResult watches for.
			launchActivity(CaptureSendActivity.class, TYPE_SEND_PARCEL, true,
					CaptureSendActivity.intentFlags, extras);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
		}
		

		// Clears the typed number so it is not shown when the user returns to this screen.
		inputEdit.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the send-parcel screen closes this activity; other results leave
		// it running.
		if (resultCode == RESULT_OK) {
			if (requestCode == CaptureSendActivity.intentFlags) {
				finish();
			}
		}
	}
}
