/*
 * Runs the scan loop between the main thread and a private "decode" HandlerThread. Construction
 * starts preview and asks for one frame. The decode thread tries a portrait pass and then a
 * landscape pass, and reports success or failure back. A failure asks for the next frame, and a
 * success goes to whichever of activity or fragment was given. quit stops preview and the thread
 * and drops queued messages.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.renlarel.express.R;
import com.renlarel.express.activity.CaptureActivity;
import com.renlarel.express.activity.fragment.CaptureFragment;

import java.util.Map;
import java.util.Vector;

/**
 * 扫描界面的解码循环：开始预览后逐帧取图，在解码线程里识别；
 * 认出后把 Result 交给界面（decode_succeeded），界面处理完用 restart_preview 继续取帧
 */
public class CaptureHandler extends Handler {

	/**
	 * Exactly one of activity and fragment is non-null, depending on the public constructor used,
	 * and every dispatch checks activity first.
	 */
	private final CaptureActivity activity;
	private final CaptureFragment fragment;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Cleared by quit, after which handleMessage ignores everything, including results the decode
	 * thread was still posting.
	 */
	private boolean running = true;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> hints, String characterSet, CameraManager cameraManager) {
		this(activity, null, cameraManager);
	}

	public CaptureHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> hints, String characterSet, CameraManager cameraManager) {
		this(null, fragment, cameraManager);
	}

	private CaptureHandler(CaptureActivity activity, CaptureFragment fragment, CameraManager cameraManager) {
		// Bound to the main looper whatever thread builds it, so calls into the activity or
		// fragment run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
		this.fragment = fragment;
		this.cameraManager = cameraManager;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// This handler runs on the decode thread, so the decode calls stay off the UI thread.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					// 竖屏拿着手机时条码在横向帧里是竖的：先按竖屏识别，再按原帧
					Result result = CameraManager.decode((byte[]) message.obj, message.arg1, message.arg2, null, true);
					if (result == null) {
						result = CameraManager.decode((byte[]) message.obj, message.arg1, message.arg2, null, false);
					}
					if (result != null) {
						Message.obtain(CaptureHandler.this, R.id.decode_succeeded, result).sendToTarget();
					} else {
						CaptureHandler.this.sendEmptyMessage(R.id.decode_failed);
					}
				}
			}
		};
		// Preview has to be running before the first request, because requestPreviewFrame does
		// nothing while preview is off.
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode_succeeded) {
			Result result = (Result) message.obj;
			if (activity != null) {
				// No new frame is requested after a success; the loop waits until the host sends
				// restart_preview.
				activity.onDecodeResult(result, null, 1.0f);
			} else {
				fragment.handleDecodeResult(result, null, 1.0f);
			}
		} else if (message.what == R.id.decode_failed) {
			// Asks for exactly one new frame, so at most one frame is being decoded at a time.
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		} else if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		}
	}

	private void restartPreviewAndDecode() {
		cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		if (activity != null) {
			activity.drawViewfinder();
		} else {
			fragment.drawViewfinder();
		}
	}

	/** 停止解码和预览（界面 onPause） */
	public void quit() {
		running = false;
		cameraManager.stopPreview();
		// Quitting the looper drops decode messages still queued. A decode already running
		// finishes, and its result is then ignored because running is false.
		decodeThread.quit();
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.restart_preview);
	}

	/** 同 quit，并等解码线程结束 */
	public void quitSynchronously() {
		quit();
		try {
			// Waits at most 500 ms for the thread to end, and restores the interrupt flag for the
			// caller if the wait is interrupted.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
