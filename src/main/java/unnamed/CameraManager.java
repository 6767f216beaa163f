/*
 * Manages one back camera. openCamera opens it once, picks the largest preview size within
 * 1280x720 pixels and records the frame size that results. One flow drives preview through
 * openDriver, startPreview, requestPreviewFrame and closeDriver, with the previewing flag making
 * start and stop repeatable. The other flow takes the raw Camera and manages preview itself. The
 * static decode turns one NV21 frame into a zxing Result, optionally rotated to portrait and
 * cropped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 后置摄像头的打开、预览、闪光灯和取帧。
 * 扫描界面（zxing 式）用 openDriver/closeDriver/setTorch/requestPreviewFrame，
 * 扫单界面（zbar 式）用 openCamera/getCamera/turnOnFlash/turnOffFlash/getCameraResolution，
 * 后者的预览和释放由界面自己管。
 */
public class CameraManager {

	/** 预览尺寸不超过这个像素数，够识别条码即可 */
	private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

	private final Context context;
	/**
	 * This is null while the camera is closed, and isOpen and the preview and torch methods check
	 * it before acting.
	 */
	private Camera camera;
	/**
	 * Set by openCamera and not cleared by closeDriver, so it keeps the last frame size after the
	 * camera is closed.
	 */
	private Point cameraResolution;
	/**
	 * True between startPreview and stopPreview, which lets both be called repeatedly.
	 * requestPreviewFrame asks for no frame while it is false.
	 */
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	// ---------------------------------------------------------------- zbar 式

	/** 打开摄像头并选好预览尺寸；失败时抛 IOException（或 RuntimeException） */
	public synchronized void openCamera() throws IOException {
		// A second call keeps the camera that is already open, along with its chosen size.
		if (camera != null) {
			return;
		}
		// Camera.open() returns null when the device has no back-facing camera, and that case
		// becomes an IOException.
		Camera opened = Camera.open();
		if (opened == null) {
			throw new IOException("没有可用的摄像头");
		}
		camera = opened;
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
		// When no supported size fits under the limit, the camera's default preview size stays.
		if (size != null) {
			parameters.setPreviewSize(size.width, size.height);
			camera.setParameters(parameters);
		}
		Camera.Size preview = camera.getParameters().getPreviewSize();
		// The size is read back from the camera rather than taken from the chosen size, so it
		// reflects what the camera applied. 640x480 is used only if that read gives null.
		cameraResolution = preview == null ? new Point(640, 480) : new Point(preview.width, preview.height);
	}

	public Camera getCamera() {
		return camera;
	}

	/** 预览帧的宽高（横向：x 为宽，y 为高） */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	public void turnOnFlash() {
		setTorch(true);
	}

	public void turnOffFlash() {
		setTorch(false);
	}

	// ---------------------------------------------------------------- zxing 式

	/** 打开摄像头，预览画到 holder 上 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		openCamera();
		// If setPreviewDisplay throws, the camera stays open, so callers still need closeDriver.
		camera.setPreviewDisplay(holder);
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			// Preview is stopped before release, which also resets previewing for the next open.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** 取下一帧，交给 handler 的 what 消息（obj 为 byte[] 帧数据，arg1/arg2 为宽高） */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera == null || !previewing) {
			return;
		}
		// The callback is one-shot, so each request delivers at most one frame, and the decode
		// loop must ask again after each failed decode.
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				// Width and height come from cameraResolution, not from the frame. The message is
				// dropped if the handler, the data or the size is null.
				Point size = cameraResolution;
				if (handler != null && data != null && size != null) {
					handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
				}
			}
		});
	}

	/** 开关闪光灯（设备不支持时不做什么） */
	public synchronized void setTorch(boolean on) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			List<String> modes = parameters.getSupportedFlashModes();
			String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
			// Switching off is skipped as well when FLASH_MODE_OFF is not listed. Parameter errors
			// are printed, not thrown.
			if (modes != null && modes.contains(mode)) {
				parameters.setFlashMode(mode);
				camera.setParameters(parameters);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
		Camera.Size best = null;
		if (sizes == null) {
			return null;
		}
		for (Camera.Size size : sizes) {
			int pixels = size.width * size.height;
			// Keeps the largest size not over 921600 pixels. From 1920x1080, 1280x720 and 640x480,
			// it picks 1280x720; on a tie the first size listed stays. The result is null if every
			// size is too big.
			if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
				best = size;
			}
		}
		return best;
	}

	/**
	 * 识别一帧（NV21，宽 width 高 height）里的条码。portrait 为 true 时先把帧转成竖屏，
	 * rect 为竖屏坐标下的扫描框（为 null 或越界时用整帧）。认不出时返回 null。
	 */
	public static Result decode(byte[] data, int width, int height, Rect rect, boolean portrait) {
		byte[] frame = data;
		int w = width;
		int h = height;
		if (portrait) {
			frame = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rotates the luminance plane 90 degrees clockwise: pixel (x, y) lands at row
					// x, column height-1-y of a frame height pixels wide. In a 4x2 frame, (0,0)
					// goes to index 1. Only width*height bytes are copied, so chroma is left out.
					frame[x * height + height - y - 1] = data[x + y * width];
				}
			}
			w = height;
			h = width;
		}
		PlanarYUVLuminanceSource source;
		// The rect is used only if it lies wholly inside the frame, after any rotation. Otherwise
		// the whole frame is scanned.
		if (rect != null && rect.left >= 0 && rect.top >= 0 && rect.width() > 0 && rect.height() > 0
				&& rect.right <= w && rect.bottom <= h) {
			source = new PlanarYUVLuminanceSource(frame, w, h, rect.left, rect.top, rect.width(), rect.height(), false);
		} else {
			source = new PlanarYUVLuminanceSource(frame, w, h, 0, 0, w, h, false);
		}
		// A fresh reader per call means decode shares no state between calls, so it can run on any
		// thread.
		MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// Every ReaderException, whether not found, checksum or format, is treated as no
			// barcode.
			return null;
		} finally {
			reader.reset();
		}
	}
}
