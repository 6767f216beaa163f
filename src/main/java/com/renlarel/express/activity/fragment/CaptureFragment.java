/*
 * Runs the barcode scanner screen for waybill numbers. The camera is opened in onResume, right
 * away if the preview surface exists or otherwise from surfaceCreated. Once the driver is open, a
 * CaptureHandler is built that receives decode and preview-restart messages. A scanned number is
 * checked against the previous scan and the shared ParcelsData list, then sent to
 * ExpressApi.hasPickUp with a QueryBillCallback, and the static helpers give that callback access
 * to parcel checks, bill queries and launching AddSendTaskActivity. onPause turns the torch off
 * and releases the camera; onDestroy clears the shared parcel list and the stored courier fields.
 */
package com.renlarel.express.activity.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.renlarel.express.R;
import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.User;
import com.renlarel.express.zxing.view.control.ViewfinderView;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import unnamed.ExpressApi;
import unnamed.ToastUtil;
import unnamed.ActivityPresenter;
import unnamed.RequestCodes;
import unnamed.InputDialog;
import unnamed.CameraErrorDialogListener;
import unnamed.OrientationHelper;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.InactivityTimer;
import unnamed.AmbientLightManager;
import unnamed.QueryBillCallback;
import unnamed.InputConfirmListener;
import unnamed.InputCancelListener;

public class CaptureFragment extends BaseFragmentNew implements SurfaceHolder.Callback {

	private static final String TAG = "CaptureFragment";
	private ViewfinderView viewfinderView; // 扫描界面的View
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether initCamera opens the
	 * camera at once or waits for the surface.
	 */
	private boolean hasSurface;
	/**
	 * decodeFormats, characterSet and decodeHints never get non-null values in this class, so
	 * CaptureHandler is built with null for all three.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	/**
	 * Refreshed in initCamera and told of each successful decode through onScanSuccess.
	 */
	private OrientationHelper beepManager;
	private CaptureHandler captureHandler;
	/**
	 * A result waiting for a handler: sendDecodeResult stores it while captureHandler is null and
	 * forwards it once one exists.
	 */
	private Result lastResult;
	private CameraManager cameraManager;
	private AmbientLightManager ambientLightManager;

	private LinearLayout flashlightLayout;
	private LinearLayout inputLayout;
	private InputDialog inputDialog;
	/**
	 * A single Bundle reused for every scan and manual entry; bill_num is overwritten with each
	 * new number.
	 */
	private Bundle extras;
	private View rootView;
	private Map<DecodeHintType, ?> decodeHints;
	private ActivityPresenter preferences;
	/**
	 * Picks the title and the launch mode, chosen once in initViews from the "assign" preference.
	 */
	public static final int MODE_SCAN = 2, MODE_ASSIGN = 1;
	private int scanMode;
	private boolean flashOn;
	/**
	 * The last number handled; a repeat of it is ignored until onPause resets it to "". For
	 * example, scanning 123, 123, 456, 123 queries 123, 456 and 123.
	 */
	private String lastBillNum = "";
	public static final int SCAN_REQUEST = RequestCodes.nextScanRequestCode();

	// 供回调类访问
	public static boolean callIsParcelAddedLocal(CaptureFragment fragment, String num) {
		return fragment.isParcelAddedLocal(num);
	}

	public static void callQueryBill(CaptureFragment fragment, String num, Bundle bundle) {
		fragment.queryBill(num, bundle);
	}

	public static void callStartSendTaskLocal(CaptureFragment fragment, Bundle bundle) {
		fragment.startSendTaskLocal(bundle);
	}

	public static InputDialog getInputDialog(CaptureFragment fragment) {
		return fragment.inputDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasSurface = false;
		// mainActivity is already set here, because onAttach runs before onCreate.
		inactivityTimer = new InactivityTimer(mainActivity);
		beepManager = new OrientationHelper(mainActivity);
		ambientLightManager = new AmbientLightManager(mainActivity);
		preferences = ActivityPresenter.getInstance(mainActivity);
		extras = new Bundle();

	}

	@Override
	public void onResume() {
		super.onResume();

		// A new CameraManager is made on each resume, so the one closed in the previous onPause is
		// never reused.
		cameraManager = new CameraManager(mainActivity.getApplication());

		// rootView comes from createContentView, which runs in onCreateView before onResume.
		viewfinderView = (ViewfinderView) rootView.findViewById(R.id.v_scan);

		viewfinderView.setCameraManager(cameraManager);

		// Cleared so that openCamera builds a fresh handler for this session.
		captureHandler = null;
		showViewfinder();
		inactivityTimer.onResume();
		initCamera();

	}

	@Override
	public void onPause() {
		super.onPause();
		lastBillNum = "";
		// The torch goes off before the driver closes, and flashOn is reset to match, so the
		// flashlight toggle starts from off after the next resume.
		cameraManager.setTorch(false);
		flashOn = false;
		inactivityTimer.onPause();
		ambientLightManager.stop();
		releaseCamera();
	}

	// 初始化摄像头
	private void initCamera() {
		SurfaceView surfaceView = (SurfaceView) rootView
				.findViewById(R.id.sv_scan);
		
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// With a live surface the camera opens now. Otherwise this fragment registers for surface
		// callbacks, and surfaceCreated opens the camera later.
		if (hasSurface) {
			// 如果摄像头已经被initialized,再次使用SurfaceHolder(Holder不为空),
			// 不需要去调用surfaceCreated(SurfaceHolder holder)重新设置一遍了
			openCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this); // 注册callback，当创建后调用surfaceCreated(SurfaceHolder
												// holder)方法
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		beepManager.refresh();

		ambientLightManager.start(cameraManager);

		// Reset after openCamera may already have used them; both are null before and after.
		decodeFormats = null;
		characterSet = null;

	}

	private void releaseCamera() {
		// The handler is stopped and dropped before the driver closes, so the next openCamera
		// builds a new one.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		cameraManager.closeDriver();

		// Without a surface, the callback registered in initCamera is still attached. Removing it
		// keeps a later surfaceCreated from opening the camera while paused.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) rootView
					.findViewById(R.id.sv_scan);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	@Override
	public void onDestroy() {
		// The parcel list is shared through the ParcelsData singleton and the courier fields
		// through preferences; both are emptied so the next session starts without them.
		ParcelsData.getInstance().getParList().clear();
		preferences.putString("courierId", "");
		preferences.putString("courierName", "");
		preferences.putString("courierMobile", "");
		inactivityTimer.shutdown();
		viewfinderView.release();
		super.onDestroy();
	}

	/** 将解码结果交给处理器；处理器尚未创建时先暂存结果 */
	private void sendDecodeResult(Bitmap image, Result rawResult) {
		// Without a handler the result is only stored. Once a handler exists, a new result
		// replaces the stored one, is posted as decode_succeeded, and the slot is cleared;
		// openCamera calls this with nulls to flush a stored result.
		if (captureHandler == null) {
			lastResult = rawResult;
		} else {
			if (rawResult != null) {
				lastResult = rawResult;
			}
			if (lastResult != null) {
				Message message = Message.obtain(captureHandler,
						R.id.decode_succeeded, lastResult);
				captureHandler.sendMessage(message);
			}
			lastResult = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guarded so that repeated callbacks open the camera only once.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Reset so the next initCamera waits for a new surface instead of opening on a destroyed
		// holder.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// do nothing
	}

	public void handleDecodeResult(Result rawResult, Bitmap barcode,
			float scaleFactor) {
		inactivityTimer.onActivity();
		beepManager.onScanSuccess();

		String num = rawResult.getText();
		// An empty decode only shows a toast, and the preview is still restarted below.
		if (TextUtils.isEmpty(num)) {
			ToastUtil.show(mainActivity, "无法识别");
		} else {
			// A number is queried only when it differs from the previous one and is not already in
			// the local parcel list. isParcelAddedLocal shows its own toast on a match.
			if (!lastBillNum.equals(num)) {
				lastBillNum = num;
				extras.putString("bill_num", num);
				if (!isParcelAddedLocal(num)) {
					queryBill(num, extras);
				}
			}
		}

		// Posts restart_preview to the handler after 500 ms; restartPreviewDelayed also shows the
		// viewfinder again.
		if (captureHandler != null) {
			restartPreviewDelayed(500);
		}
	}

	private void openCamera(SurfaceHolder holder) {
		// A null holder or an already open camera returns at once, so initCamera and
		// surfaceCreated can both call this without opening twice.
		if (holder == null) {
			return;
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(holder);
			// The handler is built once per session, after the driver has opened.
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats, decodeHints,
						characterSet, cameraManager);
			}
			sendDecodeResult(null, null);
		} catch (IOException ioe) {
			showCameraError();
		} catch (RuntimeException e) {
			showCameraError();
		}

	}

	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("警告");
		builder.setMessage("请重启相机或设置相关权限");
		// The same listener type handles the positive button and dialog cancel, so either way of
		// leaving the dialog leads to the same action.
		builder.setPositiveButton("确定", new CameraErrorDialogListener(
				mainActivity));
		builder.setOnCancelListener(new CameraErrorDialogListener(mainActivity));
		builder.show();
	}

	public void restartPreviewDelayed(long delayMS) {
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview,
					delayMS);
		}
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

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_open_flashlight:
			// flashOn mirrors the torch state set here; onPause turns both off.
			if (flashOn) {
				cameraManager.setTorch(false);
				flashOn = false;
			} else {
				cameraManager.setTorch(true);
				flashOn = true;
			}
			break;
		case R.id.ll_input:
			showInputDialog(extras);
			break;

		default:
			// Other ids, including the header back button, go to the base handler, which also
			// hides the keyboard.
			super.onClick(v);
			break;
		}

	}

	private void initViews(View view) {
		// Read when the view is created, so a change to "assign" only takes effect the next time
		// the view is created.
		if(preferences.getBoolean("assign", false)){
			setTitleText("分派包裹");
			scanMode = MODE_ASSIGN;
		}else{
			setTitleText("扫描单号");
			scanMode = MODE_SCAN;
		}
		// Assigned here and again in onResume, both times from the same root view.
		viewfinderView = (ViewfinderView) view.findViewById(R.id.v_scan);
		flashlightLayout = (LinearLayout) view
				.findViewById(R.id.ll_open_flashlight);
		inputLayout = (LinearLayout) view.findViewById(R.id.ll_input);
		flashlightLayout.setOnClickListener(this);
		inputLayout.setOnClickListener(this);

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_capture, container, false);
		initViews(rootView);
		return rootView;
	}

	/**
	 * 判断包裹已经添加
	 * 
	 * @param num
	 *            运单号
	 */
	private boolean isParcelAddedLocal(String num) {
		// A linear search by waybill number over the shared parcel list. Each entry is cast to
		// ParcelModel, so any other type in the list throws ClassCastException.
		for (int i = 0, len = ParcelsData.getInstance().getParList().size(); i < len; i++) {
			if (num.equals(((ParcelModel) ParcelsData.getInstance().getParList().get(i))
					.getExpWaybillNum())) {
				ToastUtil.show(mainActivity, "包裹已添加");
				return true;
			}
		}
		return false;
	}

	/**
	 * 查询包裹（通过快递单号）
	 */
	private void queryBill(String num, Bundle bundle) {
		QueryBillCallback diyCallback = new QueryBillCallback(
				this, mainActivity, true, bundle);
		// The callback carries this fragment and the caller's bundle, which holds bill_num. The
		// request is sent with the number and User.NET_ID.
		ExpressApi.hasPickUp(diyCallback, num, User.NET_ID);

	}

	/**
	 * 启动分派包裹任务
	 */
	private void startSendTaskLocal(Bundle bundle) {

		// The mode is passed as the startup flags, so AddSendTaskActivity receives assignMode or
		// addMode as its intent flags. The bundle goes along as extras, and no result is expected.
		if (scanMode == MODE_ASSIGN) {
			startActivityWithExtras(AddSendTaskActivity.class,
					AddSendTaskActivity.assignMode, false, -1, bundle);
		} else {
			startActivityWithExtras(AddSendTaskActivity.class,
					AddSendTaskActivity.addMode, false, -1, bundle);
		}
	}

	private void showInputDialog(final Bundle bundle) {
		// A new dialog is built on every tap and kept in the field, so getInputDialog can hand it
		// to the listeners. Its contents are set after show().
		inputDialog = new InputDialog(mainActivity, R.style.MyDialog, "提示",
				true);
		inputDialog.setConfirmListener(new InputConfirmListener(this, bundle));
		inputDialog.setCancelListener(new InputCancelListener(this));
		inputDialog.show();
		inputDialog.setMessage("");
		inputDialog.setInputText("");
		inputDialog.setInputHint("输入运单号");
		inputDialog.setInputType(InputType.TYPE_CLASS_TEXT);
		inputDialog.setMaxLength(20);
	}

}
