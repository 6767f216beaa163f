/*
 * Runs a barcode-scanning screen that collects up to five distinct bill numbers and passes them on
 * for certification. onResume builds a fresh ScanCameraManager, and resumeScanning opens it either
 * at once or after surfaceCreated fires; openCamera then creates the ScanDecodeHandler, whose
 * decoded results come back through handleResult. Each accepted result is appended to
 * scannedCodes, and the delete buttons in DanhaoAdapter remove entries from that same list object.
 * onPause stops decoding and closes the camera, so the manager and handler are only live between
 * onResume and onPause. The confirm button needs five codes, then either returns them as a result
 * or forwards them, depending on the flags the activity was started with.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.renlarel.express.R;
import com.renlarel.express.zxing.view.control.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import unnamed.ScanCameraManager;
import unnamed.ScanDecodeHandler;
import unnamed.CameraErrorDialogListener;
import unnamed.ScanInactivityTimer;
import unnamed.ScanLightManager;
import unnamed.OrientationHelper;
import unnamed.ToastUtil;
import unnamed.LogUtil;
import unnamed.RequestCodes;

public class CaptureCertificationActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	
	public static final int certificationFlag = RequestCodes.newFlag(); // CertificationActivity return flag
	
	public static final int scanRequestCode = RequestCodes.newCode();
	
	public static final int cameraRequestCode = RequestCodes.newCode();
	
	public static final int flashRequestCode = RequestCodes.newCode();
	
	public static final int confirmRequestCode = RequestCodes.newCode();
	
	public static final int restartRequestCode = RequestCodes.newCode();
	
	private final static String TAG = CaptureCertificationActivity.class.getSimpleName();
	
	/**
	 * True between surfaceCreated and surfaceDestroyed; resumeScanning uses it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	
	private ScanInactivityTimer inactivityTimer;
	
	private OrientationHelper beepManager;
	
	private ScanLightManager ambientLightManager;

	private ScanCameraManager cameraManager;

	/**
	 * Null whenever decoding is stopped; restartPreviewDelayed, openCamera and both confirm paths
	 * check it before use.
	 */
	private ScanDecodeHandler captureHandler;

	/**
	 * Holds a result while no handler exists; sendDecodeResult posts it and clears it once a
	 * handler is present.
	 */
	private Result lastResult;

	private Map<DecodeHintType, ?> decodeHints;

	private String characterSet;

	private ViewfinderView viewfinderView;

	private Vector<BarcodeFormat> decodeFormats;
	
	private LinearLayout headerLayout;

	private LinearLayout flashlightLayout;

	private boolean flashlightOn;

	private int scanMode;

	private ListView danhaoListView;

	/**
	 * The same list object the adapter holds, so additions here and deletions from the list rows
	 * see each other.
	 */
	private ArrayList<String> scannedCodes;

	private DanhaoAdapter adapter;

	private int sourceFlag;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_capture);
        setTitle("扫描单号");
        // 接受启动activity时的flags
     	sourceFlag = getIntent().getFlags();
     	
     	setHeadRightText("确定");
     	// 初始化 CameraManager
     	initManagers();
     	
     	initViews();
    }

	private void initManagers() {
		hasSurface = false;
        inactivityTimer = new ScanInactivityTimer(this);
        beepManager = new OrientationHelper(this);
        ambientLightManager = new ScanLightManager(this);
	}

	private void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.v_scan);
		
		flashlightLayout = (LinearLayout) findViewById(R.id.ll_open_flashlight);
		danhaoListView = (ListView) findViewById(R.id.lv_danhao);
		
		scannedCodes = new ArrayList<String>();
		// The adapter gets scannedCodes itself rather than a copy, which keeps the list rows and
		// the five-code count in step.
		adapter = new DanhaoAdapter(context, scannedCodes);
		danhaoListView.setAdapter(adapter);
		
		flashlightLayout.setOnClickListener(this);
	}
	
	/**
	 * 恢复后
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// A new manager is made on every resume because pauseScanning closes the previous one's
		// driver; it must exist before resumeScanning, which opens it and passes it to
		// ambientLightManager.start.
		cameraManager = new ScanCameraManager(getApplication());
		flashlightOn = false;
		
		viewfinderView = (ViewfinderView) findViewById(R.id.v_scan);
        viewfinderView.setCameraManager(cameraManager);
        
        // Cleared so that openCamera builds a new ScanDecodeHandler bound to this resume's camera
        // manager.
        captureHandler = null;
		showViewfinder();
		
		inactivityTimer.resume();
		
        resumeScanning();
	}

	/**
	 * 暂停
	 */
    @Override
	public void onPause() {
		super.onPause();
		inactivityTimer.pause();
		ambientLightManager.stop();
		pauseScanning();
	}
	
	private void resumeScanning() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_scan);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore surfaceCreated() won't be called, so init the
			// camera here.
			openCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		beepManager.refresh();
		ambientLightManager.start(cameraManager);
		
		// Reset after the open attempt: when the surface already existed, openCamera above has
		// already read them; otherwise surfaceCreated later reads these nulls.
		decodeFormats = null;
		characterSet = null;
	}
	
	private void pauseScanning() {
		// The handler is stopped and dropped before the driver closes; with it null, a later
		// restartPreviewDelayed only shows the viewfinder.
		if (captureHandler != null) {
			captureHandler.stopDecoding();
			captureHandler = null;
		}
		cameraManager.closeDriver();
		// If the surface survived, the callback stays registered so surfaceDestroyed can still
		// clear hasSurface; otherwise it is removed and the next resumeScanning adds it again.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_scan);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}
	
	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		viewfinderView.release();
		Log.i("lll", "2===ondestroy");
		super.onDestroy();
	}
	
	/**
	 * Handler scan result
	 * 
	 * @param result
	 * @param barcode
	 * @param scaleFactor
	 */
	public void handleResult(Result result, Bitmap barcode, float scaleFactor) {
		inactivityTimer.onActivity();
		
		beepManager.playBeep();

		String singleCode = result.getText();
		// Null or empty text becomes a fixed placeholder, so the isEmpty check below always passes
		// and the placeholder is stored like any other code.
		if(singleCode == null || "".equals(singleCode)){
			singleCode = "无法识别";
		}
		Log.i("lll", "===="+singleCode);
		if (!TextUtils.isEmpty(singleCode)) {
			// The first code is always added; later ones only while fewer than five are stored and
			// the code is not already in the list. Example: with ["A","B"], scanning "B" leaves
			// the list as it is; with five codes, a sixth distinct one is ignored.
			if(scannedCodes.isEmpty()){
				scannedCodes.add(singleCode);
				adapter.notifyDataSetChanged();
			}else if(scannedCodes.size()<5 && scannedCodes.size()>0 && !isDuplicate(scannedCodes, singleCode)){
				scannedCodes.add(singleCode);
				adapter.notifyDataSetChanged();
			}
			// Assigns back the list the adapter holds, which is the same object, so both still
			// point to one list.
			scannedCodes = adapter.getItems();
		}
		
		// 延时重启预览
		if (captureHandler != null) {
			restartPreviewDelayed(500);
		}
	}

	/**
	 * Linear scan with String.equals that stops at the first match and logs the duplicate.
	 */
	private Boolean isDuplicate(ArrayList<String> codeList, String code){
		Boolean result = false;
		int len = codeList.size();
		for(int i=0;i<len;i++){
			if(codeList.get(i).equals(code)){
				LogUtil.debug(TAG, "单号重复"+code);
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	private void sendDecodeResult(Bitmap barcode, Result scanResult) {
		// Without a handler, the argument is just stored, and a null argument clears any stored
		// result. With a handler, a non-null argument replaces the stored one, any stored result
		// is posted as decode_succeeded, and the store is cleared. openCamera passes nulls, so
		// only a result stored earlier gets posted.
		if (captureHandler == null) {
			lastResult = scanResult;
		} else {
			if (scanResult != null) {
				lastResult = scanResult;
			}
			if (lastResult != null) {
				Message message = Message.obtain(captureHandler,
						R.id.decode_succeeded, lastResult);
				captureHandler.sendMessage(message);
			}
			lastResult = null;
		}

	}
	
	/**
     * Tell the activity when SurfaceView is created
     */
    @Override
	public void surfaceCreated(SurfaceHolder holder) {
    	// The guard keeps a repeated surfaceCreated from reopening the camera; only
    	// surfaceDestroyed clears hasSurface.
    	if(!hasSurface){
    		hasSurface = true;
        	openCamera(holder);
    	}
    }
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
	
	/**
	 * Open camera driver and start preview
	 * 
	 * @param surfaceHolder
	 */
	private void openCamera(SurfaceHolder surfaceHolder) {
		// Does nothing without a holder or when the camera is already open, so the calls from
		// resumeScanning and surfaceCreated open each manager at most once.
		if (surfaceHolder == null || cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (captureHandler == null) {
				// An existing handler is kept; only a null one is replaced.
				captureHandler = new ScanDecodeHandler(this, decodeFormats, decodeHints, characterSet,
						cameraManager);
			}

			// 有可能是启动或是重新开启,都强制重启
			sendDecodeResult(null, null);

		} catch (IOException ioe) {
			// Failures to open the driver and failures to create the handler both end in the same
			// dialog, whose button and cancel both go to CameraErrorDialogListener.
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			showCameraErrorDialog();
		}
	}
	
	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告");
		builder.setMessage("抱歉，相机出现问题，您可能需要重启设备");
		builder.setPositiveButton("确定", new CameraErrorDialogListener(
				CaptureCertificationActivity.this));
		builder.setOnCancelListener(new CameraErrorDialogListener(
				CaptureCertificationActivity.this));
		builder.show();
	}
	
	/**
	 * Resume after x mills
	 * 
	 * @param delayMS
	 */
	public void restartPreviewDelayed(long delayMS) {
		// Posts restart_preview after delayMS; the viewfinder is made visible even when no handler
		// exists.
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
		showViewfinder();
	}
	
	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}
	
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	
	// ==============  Callback =================
	
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	
	public Handler getHandler() {
		return captureHandler;
	}

	public ScanCameraManager getCameraManager() {
		return cameraManager;
	}

	// ==========================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware camera key is consumed so it has no effect on this screen.
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_open_flashlight: {
			// flashlightOn mirrors the torch state set through cameraManager; onResume resets it
			// to false along with the new manager.
			if (flashlightOn) {
				cameraManager.setTorch(false);
				flashlightOn = false;
			} else {
				cameraManager.setTorch(true);
				flashlightOn = true;
			}
			break;
		}
		case R.id.head_left:
			showCancelDialog();
			break;
		case R.id.ll_head_right:
			// Fewer than five codes shows a toast and keeps the screen open. Example: four scanned
			// codes gives the toast, five passes on.
			if (scannedCodes.size()<5) {
				ToastUtil.show(context, "要成功扫描5个单号才可以认证哦~");
				break;
			}
			// When opened by CertificationActivity, the list goes back under "danhao" with
			// RESULT_OK, and decoding stops before finish.
			if (sourceFlag == CertificationActivity.requestCode) {
				Bundle chdata = new Bundle();
				chdata.putStringArrayList("danhao",scannedCodes);
				Intent intent=new Intent();
				intent.putExtras(chdata);
				this.setResult(RESULT_OK, intent);
				if (captureHandler != null) {
					captureHandler.stopDecoding();
				}
				captureHandler = null;
				finish();
			} else if (sourceFlag == BindExpressCompanyActivity.requestCodeBind) {
				Bundle chdata = new Bundle();
				chdata.putStringArrayList("danhao",scannedCodes);
				launchActivity(CertificationActivity.class, certificationFlag,
						false, certificationFlag, chdata);
				if (captureHandler != null) {
					captureHandler.stopDecoding();
				}
				captureHandler = null;
				finish();
			}
			
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * "否" only closes the dialog; "是" finishes without setting a result.
	 */
	protected void showCancelDialog() {
		new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert) 
				.setTitle("提示")
				.setMessage("是否取消扫描单号？")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
	
	
	// ================================================================
	// List Item 适配器
	// ================================================================
	
	public class DanhaoAdapter extends BaseAdapter{

		private LayoutInflater inflater;

		/**
		 * The activity's scannedCodes list; removals here change the activity's count too.
		 */
		private ArrayList<String> items;
		
		private Context context;

		/**
		 * 
		 * @param context
		 * @param items
		 */
		public DanhaoAdapter(Context context, ArrayList<String> items) {
			super();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
			this.context = context;
		}
		
		public ArrayList<String> getItems() {
			return this.items;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (items != null ? items.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when none is recycled; the holder cached in its tag
			// avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_saomiao_certification,
						null);
				holder = new ViewHolder();
				
				holder.itemText = (TextView) convertView
						.findViewById(R.id.tv_item_danhao);
				holder.deleteButton = (ImageButton) convertView
						.findViewById(R.id.image_btn_delete);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String currentItem = items.get(position);
			holder.itemText.setText(currentItem);
			// The row position is stored in the button tag and read back on click.
			// notifyDataSetChanged rebinds the rows, so the tags are refreshed. Example: deleting
			// row 1 of [A,B,C] leaves [A,C], and C's button is rebound with tag 1.
			holder.deleteButton.setTag(position);
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currentPosition = Integer.valueOf(v.getTag()
							.toString());
					items.remove(currentPosition);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
		
	}
	
	/**
	 * Caches the two row views in the row's tag.
	 */
	static class ViewHolder {
		TextView itemText;
		ImageButton deleteButton;
	}
	
	
}
