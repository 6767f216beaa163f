/*
 * Runs a camera barcode scanner for waybill numbers and routes each new number according to the
 * scan type in the launch intent. The camera opens once the preview surface exists, either
 * directly from onResume or later in surfaceCreated, and onPause tears it down. onDecodeResult
 * skips a repeat of the previous number, stores the number under "bill_num" in a shared bundle,
 * passes it to handleScanResult and schedules a preview restart. Depending on type, a number goes
 * straight to SMS sending or is checked against parcels already added and then queried through
 * ExpressApi. Numbers can also be typed into an input dialog, and static helpers let callback
 * classes reach private members.
 */
package com.renlarel.express.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.BuildTakeData;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.zxing.view.control.ViewfinderView;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.BeepHelper;
import unnamed.CameraErrorDialogListener;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.ExpressApi;
import unnamed.InactivityTimer;
import unnamed.InputCancelListener;
import unnamed.InputConfirmListener;
import unnamed.InputDialog;
import unnamed.LogUtil;
import unnamed.PauseResumeHelper;
import unnamed.QueryWaybillCallback;
import unnamed.RequestCodes;
import unnamed.ToastUtil;

/**
 * Scans waybill barcodes with the camera and passes the number on to the flow selected by the scan type.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Each type code is drawn from RequestCodes when the class is initialized; startCapture passes
	 * the chosen one as the "type" extra.
	 */
	public static final int TYPE_SMS = RequestCodes.nextTypeCode(), TYPE_PICKUP = RequestCodes.nextTypeCode(), TYPE_TASK_SEND = RequestCodes.nextTypeCode(), TYPE_BUILD_TAKE = RequestCodes.nextTypeCode(), TYPE_TASK_OTHER = RequestCodes.nextTypeCode();

	/**
	 * Tracks the torch so onClick can toggle it; onPause turns the torch off and resets this
	 * together.
	 */
	private boolean flashlightOn;

	private CameraManager cameraManager;
	private CaptureHandler captureHandler;
	/**
	 * Holds a result that arrives while no handler exists, until sendDecodeResult can deliver it.
	 */
	private Result lastResult;
	/**
	 * True between surfaceCreated and surfaceDestroyed; initSurface uses it to open the camera now
	 * or wait for the callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private BeepHelper beepManager;
	private Vector<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	private String characterSet;
	private PauseResumeHelper pauseResumeHelper;

	private ViewfinderView viewfinderView;
	private LinearLayout flashlightLayout, inputLayout;

	private int scanType;
	/**
	 * Either the launcher's bundle or an empty one, reused across scans, with "bill_num"
	 * overwritten on each new number.
	 */
	private Bundle extraBundle;
	/**
	 * Set only by showInputDialog, so getInputDialog returns null before the dialog is first
	 * opened.
	 */
	private InputDialog inputDialog;

	// 供回调类访问
	public static void callHandleScanResult(CaptureActivity activity, String result, Bundle bundle) {
		activity.handleScanResult(result, bundle);
	}

	public static void callStartAddParcelActivity(CaptureActivity activity, Bundle bundle) {
		activity.startAddParcelActivity(bundle);
	}

	public static InputDialog getInputDialog(CaptureActivity activity) {
		return activity.inputDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_capture);
		initHelpers();
		initTitleAndViews();
	}

	/*
	 * launch capture without an extra bundle
	 */
	public static void startCaptureForResult(Context context, boolean isForR, int requestCode, int type) {
		startCapture(context, null, isForR, requestCode, type);
	}

	/*
	 * launch capture, for a result when isForR is set
	 */
	public static void startCapture(Context context, Bundle bundle, boolean isForR, int requestCode, int type) {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("isForR", isForR);
		intent.putExtra("bundle", bundle);
		// With isForR set, the context must be an Activity, otherwise the cast throws
		// ClassCastException.
		if (isForR)
			((Activity) context).startActivityForResult(intent, requestCode);
		else
			context.startActivity(intent);
	}

	private void initHelpers() {
		hasSurface = false;
		pauseResumeHelper = new PauseResumeHelper(this);
		beepManager = new BeepHelper(this);
		inactivityTimer = new InactivityTimer(this);
		if (getIntent().getExtras() != null) {
			// A missing "type" extra gives -1, and with no extras at all scanType keeps its
			// default of 0.
			scanType = getIntent().getExtras().getInt("type", -1);
		}
		extraBundle = new Bundle();
		// A null bundle extra, as from startCaptureForResult, keeps the empty Bundle so later
		// putString calls have a target.
		if (getIntent().getBundleExtra("bundle") != null) {
			extraBundle = getIntent().getBundleExtra("bundle");
		}
	}

	private void initTitleAndViews() {
		if (scanType == TYPE_PICKUP) {
			setTitle("扫描提货");
		} else {
			setTitle("扫描单号");
		}
		viewfinderView = (ViewfinderView) findViewById(R.id.v_scan);
		flashlightLayout = (LinearLayout) findViewById(R.id.ll_open_flashlight);
		inputLayout = (LinearLayout) findViewById(R.id.ll_input);
		flashlightLayout.setOnClickListener(this);
		inputLayout.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new CameraManager is made on every resume because onPause closes the driver. The
		// handler is cleared so that initCamera builds a fresh one.
		cameraManager = new CameraManager(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.v_scan);
		viewfinderView.setCameraManager(cameraManager);
		captureHandler = null;
		showViewfinder();
		pauseResumeHelper.resume();
		initSurface();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the last text lets the same number be handled again after the activity resumes.
		lastResultText = "";
		flashlightOn = false;
		cameraManager.setTorch(false);
		pauseResumeHelper.pause();
		inactivityTimer.stop();
		stopCamera();
	}

	/**
	 * If the surface already exists the camera opens now; otherwise this activity registers as the
	 * holder callback and surfaceCreated opens it.
	 */
	private void initSurface() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_scan);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		beepManager.prepare();
		inactivityTimer.start(cameraManager);
		decodeFormats = null;
		characterSet = null;
	}

	/**
	 * The handler is quit before the driver closes. When no surface exists, the callback is
	 * removed so a later surfaceCreated does not open the camera while paused.
	 */
	private void stopCamera() {
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		cameraManager.closeDriver();
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_scan);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	@Override
	public void onDestroy() {
		pauseResumeHelper.shutdown();
		viewfinderView.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the hardware camera key so it gets no default handling.
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * With no handler, the result is kept. With a handler, the given or pending result is sent as
	 * decode_succeeded and then cleared. initCamera calls this with nulls, which delivers any
	 * pending result once the handler exists.
	 */
	private void sendDecodeResult(Bitmap barcode, Result result) {
		if (captureHandler == null) {
			lastResult = result;
		} else {
			if (result != null) {
				lastResult = result;
			}
			if (lastResult != null) {
				Message message = Message.obtain(captureHandler, R.id.decode_succeeded, lastResult);
				captureHandler.sendMessage(message);
			}
			lastResult = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	private String lastResultText = "";

	/**
	 * The helper is touched and the beep plays on every decode, repeats included; an empty text
	 * shows a toast instead of being routed.
	 */
	public void onDecodeResult(Result rawResult, Bitmap barcode, float scaleFactor) {
		pauseResumeHelper.touch();
		beepManager.playBeep();
		String resultText = rawResult.getText();
		if (!TextUtils.isEmpty(resultText)) {
			// 同一单号只处理一次
			if (!lastResultText.equals(resultText)) {
				lastResultText = resultText;
				extraBundle.putString("bill_num", resultText);
				handleScanResult(resultText, extraBundle);
			}
			LogUtil.i("lll", "result=" + resultText);
		} else {
			ToastUtil.show(context, "无法识别");
		}
		if (captureHandler != null)
			restartPreviewDelayed(500);// 延时解码
	}

	/**
	 * Does nothing for a null holder or an open camera. Both IOException and RuntimeException from
	 * opening end in the camera error dialog.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null)
			return;
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
			}
			sendDecodeResult(null, null);
		} catch (IOException ioe) {
			showCameraError();
		} catch (RuntimeException e) {
			showCameraError();
		}
	}

	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告");
		builder.setMessage("请重启相机或设置相关权限");
		builder.setPositiveButton("确定", new CameraErrorDialogListener(this));
		builder.setOnCancelListener(new CameraErrorDialogListener(this));
		builder.show();
	}

	public void restartPreviewDelayed(long delayMS) {
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
		// The viewfinder is shown at once, even when no handler exists to restart the preview.
		showViewfinder();
	}

	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_input:
			showInputDialog(extraBundle);
			break;
		case R.id.ll_open_flashlight:
			if (flashlightOn) {
				cameraManager.setTorch(false);
				flashlightOn = false;
			} else {
				cameraManager.setTorch(true);
				flashlightOn = true;
			}
			break;
		default:
			// Any other id falls through to the base class handler.
			super.onClick(v);
			break;
		}
	}

	/**
	 * SMS numbers open SmsSendSingleActivity with no server query, and pickup numbers are always
	 * queried. Build-take and task types are queried only when the number is not already in the
	 * current parcel list. Any other type does nothing.
	 */
	private void handleScanResult(String result, Bundle bundle) {
		if (scanType == TYPE_SMS) {// 运单扫描
			launchActivity(SmsSendSingleActivity.class, CaptureActivity.TYPE_SMS, false, SmsSendSingleActivity.REQUEST_CODE_PARCEL, bundle);
		} else if (scanType == TYPE_PICKUP) {// 提货扫描
			queryWaybill(result, bundle);
		} else if (scanType == TYPE_BUILD_TAKE) {
			if (!isParcelAdded(result, BuildTakeData.getInstance().getBuildModel().getParcelList())) {
				queryWaybill(result, bundle);
			}
		} else if (scanType == TYPE_TASK_SEND || scanType == TYPE_TASK_OTHER) {
			if (!isParcelAdded(result, TaskData.getInstance().getCurrentTask().getParcels())) {
				queryWaybill(result, bundle);
			}
		}
	}

	private void showInputDialog(Bundle bundle) {
		// A new dialog is created on each open, taking plain text of at most 20 characters; the
		// confirm listener receives the bundle.
		inputDialog = new InputDialog(context, R.style.MyDialog, "提示", true);
		inputDialog.setConfirmListener(new InputConfirmListener(this, bundle));
		inputDialog.setCancelListener(new InputCancelListener(this));
		inputDialog.show();
		inputDialog.setContentText("");
		inputDialog.setTipText("");
		inputDialog.setHintText("输入运单号");
		inputDialog.setInputType(InputType.TYPE_CLASS_TEXT);
		inputDialog.setMaxLength(20);
	}

	/**
	 * A linear scan with exact string equality. A parcel with a null number never matches, and the
	 * first match shows a toast and returns true.
	 */
	private boolean isParcelAdded(String number, List<ParcelModel> parcels) {
		int size = parcels.size();
		for(int i=0;i<size;i++){
			String waybillNum = parcels.get(i).getExpWaybillNum();
			if (number.equals(waybillNum)) {
				ToastUtil.show(context, "包裹已添加");
				return true;
			}
		}
		return false;
	}

	private void queryWaybill(String number, Bundle extras) {
		// The lookup uses User.NET_ID, and the extras travel with the callback.
		QueryWaybillCallback mHandler = new QueryWaybillCallback(this, context, true, extras);
		ExpressApi.hasPickUp(mHandler, number, User.NET_ID);
	}

	/**
	 * Build-take, task-send and other-task types open AddParcelActivity with different final
	 * arguments, and pickup opens AddSendTaskActivity in scan mode. SMS and unknown types do
	 * nothing here.
	 */
	private void startAddParcelActivity(Bundle bundle) {
		if (scanType == TYPE_BUILD_TAKE) {
			AddParcelActivity.start(context, bundle, false, -1, 17);
		} else if (scanType == TYPE_TASK_SEND) {
			AddParcelActivity.start(context, bundle, false, -1, 18);
		} else if (scanType == TYPE_PICKUP) {
			launchActivity(AddSendTaskActivity.class, AddSendTaskActivity.scanMode, true, -1, bundle);
		}else if(scanType == TYPE_TASK_OTHER){
			AddParcelActivity.start(context, bundle, false, -1, 21);
		}
	}

}
