/*
 * Provides the same scanning screen as a fragment inside a host activity, choosing between parcel
 * assignment and plain waybill scanning from the "assign" preference. onCreate gets the
 * preferences, extras and handler, createContentView inflates the layout and binds views, onResume
 * opens the camera and starts the preview and scan-line animation, and onPause releases the
 * camera. A typed number confirmed by the OK button is rejected if it is already in the shared
 * ParcelsData list, and is otherwise submitted through requestBill. navigateToAddTask opens the
 * add-task screen in assign or add mode. onDestroy empties the shared parcel list and blanks the
 * stored courier details.
 */
package com.renlarel.express.zbar;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.User;

import java.io.IOException;

import unnamed.ActivityPresenter;
import unnamed.BillNumFragmentTextWatcher;
import unnamed.CameraErrorCancelListener;
import unnamed.CameraErrorPositiveListener;
import unnamed.CameraManager;
import unnamed.CameraPreview;
import unnamed.ExpressApi;
import unnamed.FragmentAutoFocusListener;
import unnamed.FragmentBillSubmitCallback;
import unnamed.FragmentInputCancelListener;
import unnamed.FragmentInputConfirmListener;
import unnamed.FragmentPreviewCallback;
import unnamed.FragmentScanRunnable;
import unnamed.InputDialog;
import unnamed.RequestCodes;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class CaptureFragmentNew extends BaseFragmentNew {
	private CameraManager cameraManager;
	private InputDialog inputDialog;
	private int scanType;
	/**
	 * Fixed values set by initViews from the "assign" preference, unlike TYPE_FRAGMENT_RESULT,
	 * which comes from RequestCodes.nextCode().
	 */
	public static final int TYPE_ASSIGN = 1; // 提货分派
	public static final int TYPE_SCAN_BILL = 2; // 包裹号码
	private Camera camera;// 获得camera实例
	private CameraPreview cameraPreview;// 调用camera实例
	private String billNum = ""; // 存储运单号
	private Handler handler;
	/**
	 * Created empty in onCreate and never replaced; the OK button adds the typed number under
	 * "bill_num".
	 */
	private Bundle extras;
	private Rect scanRect = null; // 扫描框区域
	private ImageView flashSwitch;
	private boolean previewing = true; // 判断是否已经preview开启了
	private boolean flashOff = true;
	public static final int TYPE_FRAGMENT_RESULT = RequestCodes.nextCode();
	private FrameLayout previewLayout;
	private RelativeLayout containerLayout;
	private RelativeLayout cropLayout;
	private ImageView scanLineView;
	private EditText inputEdit;
	private Button okButton;
	/**
	 * Host-wide preferences, read for the "assign" flag in initViews and cleared of the courier
	 * fields in onDestroy.
	 */
	private ActivityPresenter prefs;
	private View rootView;

	Camera.PreviewCallback previewCallback = new FragmentPreviewCallback(this);
	public Camera.AutoFocusCallback autoFocusCallback = new FragmentAutoFocusListener(
			this);
	private Runnable scanRunnable = new FragmentScanRunnable(this);

	// Accessors used by the preview, focus, scan, watcher, dialog and callback classes
	public static boolean isPreviewing(CaptureFragmentNew fragment) {
		return fragment.previewing;
	}

	public static Camera getCamera(CaptureFragmentNew fragment) {
		return fragment.camera;
	}

	public static CameraManager getCameraManager(CaptureFragmentNew fragment) {
		return fragment.cameraManager;
	}

	public static Handler getHandler(CaptureFragmentNew fragment) {
		return fragment.handler;
	}

	public static Runnable getScanRunnable(CaptureFragmentNew fragment) {
		return fragment.scanRunnable;
	}

	/**
	 * Unlike the activity's getter, this one computes the rectangle on first use. The view must
	 * already be laid out, or the division inside throws ArithmeticException while the container
	 * size is still 0.
	 */
	public static Rect getScanRect(CaptureFragmentNew fragment) {
		if (fragment.scanRect == null) {
			fragment.computeScanRectInternal();
		}
		return fragment.scanRect;
	}

	public static String getBillNum(CaptureFragmentNew fragment) {
		return fragment.billNum;
	}

	public static String setBillNum(CaptureFragmentNew fragment, String billNum) {
		// Assigns the new value and returns it in one expression.
		return fragment.billNum = billNum;
	}

	public static Bundle getExtras(CaptureFragmentNew fragment) {
		return fragment.extras;
	}

	public static Button getOkButton(CaptureFragmentNew fragment) {
		return fragment.okButton;
	}

	public static boolean callIsParcelDuplicate(CaptureFragmentNew fragment, String expWaybillNum) {
		return fragment.isParcelDuplicate(expWaybillNum);
	}

	public static void callRequestBill(CaptureFragmentNew fragment, String billNum, Bundle extras) {
		fragment.requestBill(billNum, extras);
	}

	public static void callNavigateToAddTask(CaptureFragmentNew fragment, Bundle extras) {
		fragment.navigateToAddTask(extras);
	}

	public static void callShowInputDialog(CaptureFragmentNew fragment, Bundle extras) {
		fragment.showInputDialog(extras);
	}

	public static void callStartPreview(CaptureFragmentNew fragment) {
		fragment.startPreview();
	}

	@Override
	public View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_capture_new, container,
				false);
		// initViews reads prefs, so it relies on onCreate having already set that field.
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		// The "assign" preference, defaulting to false, picks both the title and scanType.
		if (prefs.getBoolean("assign", false)) {
			setTitleText("分派包裹");
			scanType = TYPE_ASSIGN;
		} else {
			setTitleText("扫描单号");
			scanType = TYPE_SCAN_BILL;
		}

		// id、按钮初始化
		previewLayout = (FrameLayout) rootView.findViewById(R.id.capture_preview);
		containerLayout = (RelativeLayout) rootView.findViewById(R.id.capture_container);
		cropLayout = (RelativeLayout) rootView.findViewById(R.id.capture_crop_view);
		scanLineView = (ImageView) rootView.findViewById(R.id.capture_scan_line);
		inputEdit = (EditText) rootView.findViewById(R.id.et_input);
		okButton = (Button) rootView.findViewById(R.id.btn_ok);
		flashSwitch = (ImageView) rootView.findViewById(R.id.iv_flash_switch);
		flashSwitch.setOnClickListener(this);
		okButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(new BillNumFragmentTextWatcher(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs is obtained from the host activity here, and initViews depends on it being set.
		prefs = ActivityPresenter.getInstance(mainActivity);

		extras = new Bundle();
		handler = new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();
		startPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the held number and marks the preview stopped before the camera is released.
		billNum = "";
		previewing = false;
		stopPreview();
	}

	private void stopPreview() {
		// A second call does nothing because camera is nulled after release. The callback is
		// detached before stop and release, so no frames arrive for a released camera.
		if (camera != null) {
			previewing = false;
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			flashOff = true;
		}
	}

	private void startPreview() {
		previewing = true;
		// Built with the host activity rather than this fragment, and made anew on each resume
		// because onPause released the camera.
		cameraManager = new CameraManager(mainActivity);
		try {
			cameraManager.openCamera();
		} catch (IOException e) {
			showCameraError();
			e.printStackTrace();
		} catch (RuntimeException e) {
			showCameraError();
			e.printStackTrace();
		} catch (Exception e) {
			showCameraError();
		}
		previewLayout.removeAllViews();
		camera = cameraManager.getCamera();
		cameraPreview = new CameraPreview(mainActivity, camera,
				previewCallback, autoFocusCallback);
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
		AlertDialog.Builder ownDialog = new AlertDialog.Builder(mainActivity);
		ownDialog.setTitle("警告");
		ownDialog.setMessage("请重启相机或设置相关权限");
		// Here the OK button and a cancel use two different listener classes.
		ownDialog.setPositiveButton("确定",
				new CameraErrorPositiveListener(this));
		ownDialog.setOnCancelListener(new CameraErrorCancelListener(this));
		ownDialog.show();
	}

	@Override
	public void onDestroy() {
		// 上一个包裹信息
		ParcelsData.getInstance().getParList().clear();
		// Blanks the stored courier id, name and mobile, together with the shared parcel list
		// above, before super.onDestroy runs.
		prefs.putString("courierId", "");
		prefs.putString("courierName", "");
		prefs.putString("courierMobile", "");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_flash_switch:
			toggleFlash();
			break;
		case R.id.btn_ok:
			// The same checks as the activity apply: trimmed, at least 8 characters, and
			// StringUtils.isValidBillNum. A valid number is also checked against ParcelsData
			// before it is submitted, so a repeat only produces a toast.
			String inputNum = inputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(inputNum) && inputNum.length() >= 8
					&& StringUtils.isValidBillNum(inputNum)) {
				extras.putString("bill_num", inputNum);
				if (!isParcelDuplicate(inputNum)) {
					requestBill(inputNum, extras);
				}
			} else {
				ToastUtil.show(mainActivity, getResources().getString(
						R.string.please_input_right_billnum));
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	// 开关状态
	protected void toggleFlash() {
		// flashOff mirrors the torch and is reset to true by stopPreview.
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

	/**
	 * 计算扫描框的实际位置
	 */
	private void computeScanRectInternal() {
		int previewWidth;
		int previewHeight;

		// The same axis-swapped mapping as the activity is used. For example, a container 720 wide
		// with a resolution y of 1080 turns a crop left of 90 into 90*1080/720 = 135.
		previewHeight = cameraManager.getCameraResolution().y;
		previewWidth = cameraManager.getCameraResolution().x;

		// 扫描框位置和宽高
		int location[] = new int[2];
		cropLayout.getLocationInWindow(location);
		int cropLeft = location[0];
		// getStatusBarHeight returns 0 when its reflective lookup fails, in which case the window
		// y is used unchanged.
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
			// Looks up status_bar_height in the platform's internal dimension class by reflection
			// and converts it to pixels through this fragment's resources; any exception is
			// printed and 0 is returned.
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

	// 包裹重复
	private boolean isParcelDuplicate(String expWaybillNum) {
		// The size is read once, and each iteration fetches the singleton list again and casts the
		// element to ParcelModel; an empty list returns false.
		int size = ParcelsData.getInstance().getParList().size();
		for (int i = 0; i < size; i++) {
			if (expWaybillNum
					.equals(((ParcelModel) ParcelsData.getInstance().getParList().get(i))
							.getExpWaybillNum())) {
				ToastUtil.show(mainActivity, "包裹已添加");
				return true;
			}
		}
		return false;
	}

	// 提交单号，包裹验证
	private void requestBill(final String billNum, final Bundle extras) {
		// Submits with User.NET_ID; the FragmentBillSubmitCallback is given this fragment, the
		// host activity and the extras.
		ExpressApi.hasPickUp(new FragmentBillSubmitCallback(this,
				mainActivity, true, extras), billNum, User.NET_ID);
	}

	// 运单号扫描，跳转标签页面
	private void navigateToAddTask(final Bundle extras) {
		// Stops frames without releasing the camera, which onPause releases later; camera must be
		// non-null here.
		previewing = false;
		camera.setPreviewCallback(null);
		camera.stopPreview();
		// Assign scans open AddSendTaskActivity in assignMode and all others in addMode, both with
		// the same slide-up transition on the host activity.
		if (scanType == TYPE_ASSIGN) {
			startActivityWithExtras(AddSendTaskActivity.class,
					AddSendTaskActivity.assignMode, false, -1, extras);
			mainActivity.overridePendingTransition(R.anim.in_from_down,
					R.anim.out_to_up);
		} else {
			startActivityWithExtras(AddSendTaskActivity.class,
					AddSendTaskActivity.addMode, false, -1, extras);
			mainActivity.overridePendingTransition(R.anim.in_from_down,
					R.anim.out_to_up);
		}

		// Clears the typed number so it is gone when the user comes back.
		inputEdit.setText("");
	}

	private void showInputDialog(Bundle extras) {
		// Replaces the inputDialog field on each call; input is limited to digits and at most 20
		// characters.
		inputDialog = new InputDialog(mainActivity, R.style.MyDialog, "提示", true);
		inputDialog.setOnConfirmListener(new FragmentInputConfirmListener(this, extras));
		inputDialog.setOnCancelListener(new FragmentInputCancelListener(this));
		inputDialog.show();
		inputDialog.setInputText("");
		inputDialog.setTipText("");
		inputDialog.setHint("输入运单号");
		inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputDialog.setMaxLength(20);
	}
}
