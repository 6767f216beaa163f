/*
 * Drives frame-by-frame barcode decoding for the certification scan page. One handler runs on the
 * caller's looper and a second on a dedicated decode thread. The state gates the loop: a frame is
 * requested only in PREVIEW, a decoded result moves to SUCCESS, and restart_preview moves back to
 * PREVIEW. stopDecoding sets DONE, after which late results are dropped and no new frame is
 * requested.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.renlarel.express.R;
import com.renlarel.express.activity.CaptureCertificationActivity;

import java.util.Map;
import java.util.Vector;

/**
 * 认证扫描页的解码：开始预览，逐帧在后台线程解码（横竖两个方向）；解出后以 R.id.decode_succeeded
 * 交给页面，页面处理完发 R.id.restart_preview 再继续解码（并重画取景框）
 */
public class ScanDecodeHandler extends Handler {

	/** 解码线程收到的一帧（obj 为帧数据，arg1/arg2 为宽高） */
	private static final int DECODE = 1;

	/**
	 * PREVIEW means a frame is being requested or decoded. SUCCESS means a result went to the page
	 * and the loop waits for restart_preview. DONE is final.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureCertificationActivity activity;
	private final ScanCameraManager cameraManager;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	public ScanDecodeHandler(CaptureCertificationActivity activity, Vector<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet, ScanCameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		// Decoding runs on its own thread, so the looper that handles page messages is not
		// blocked.
		decodeThread = new HandlerThread("scan-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		cameraManager.startPreview();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its check once, which requests the
		// first frame.
		state = State.SUCCESS;
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode_succeeded) {
			// A result posted by the decode thread just before stopDecoding can still arrive; in
			// DONE it is ignored.
			if (state == State.DONE) {
				return;
			}
			state = State.SUCCESS;
			activity.handleResult((Result) message.obj, null, 1.0f);
		} else if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		}
	}

	/**
	 * 停止预览与解码，之后不再回调页面
	 */
	public void stopDecoding() {
		state = State.DONE;
		cameraManager.stopPreview();
		// quit drops messages still queued on the decode thread. A decode already running
		// finishes, but its result is then ignored.
		decodeThread.quit();
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.restart_preview);
	}

	private void restartPreviewAndDecode() {
		// Nothing happens unless a result was handled, so a repeated restart_preview cannot
		// request a second frame while one is in flight.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}

	/** 解码线程：认出则交给页面，否则取下一帧 */
	private void decode(byte[] data, int width, int height) {
		// A frame that fails as given is tried again with the last argument true, which covers the
		// other direction. Both attempts pass a null hint map.
		Result result = CameraManager.decode(data, width, height, null, false);
		if (result == null) {
			result = CameraManager.decode(data, width, height, null, true);
		}
		if (result != null) {
			Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
		} else {
			// Posted to this handler, so state is read on this handler's thread rather than the
			// decode thread. The check ends the loop once a result arrives or decoding stops.
			post(new Runnable() {
				@Override
				public void run() {
					if (state == State.PREVIEW) {
						cameraManager.requestPreviewFrame(decodeHandler, DECODE);
					}
				}
			});
		}
	}
}
