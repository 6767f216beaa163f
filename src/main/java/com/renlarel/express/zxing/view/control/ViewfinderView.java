package com.renlarel.express.zxing.view.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CameraManager;

/**
 * 扫描取景框：四周压暗，中间留出扫描框并画边框和扫描线
 */
public class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF4CAF50;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	/**
	 * Offset of the scan line below the frame top in pixels; it only grows and is wrapped by the
	 * frame height when drawn.
	 */
	private int scanLine;

	public ViewfinderView(Context context) {
		this(context, null);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 扫描框取景画面的来源（画框只用本视图的尺寸） */
	public void setCameraManager(CameraManager cameraManager) {
		invalidate();
	}

	/** 同 setCameraManager，供证件扫描界面 */
	public void a(CameraManager cameraManager) {
		invalidate();
	}

	public void drawViewfinder() {
		invalidate();
	}

	/** 同 drawViewfinder */
	public void a() {
		drawViewfinder();
	}

	public void release() {
		scanLine = 0;
	}

	/** 同 release */
	public void b() {
		release();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Worked example on a 1080x1920 view: size 810, left 135, top (1920 - 405) / 2 = 757, so
		// the frame spans 135,757 to 945,1162.
		int size = Math.min(width, height) * 3 / 4;
		int left = (width - size) / 2;
		int top = (height - size / 2) / 2;
		frame.set(left, top, left + size, top + size / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four rectangles (above, left, right, below) dim everything except the frame, so the
		// frame itself is not covered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(FRAME_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		// The modulo wraps the line back to the top; the zero check avoids division by zero when
		// the view has no size yet.
		int lineY = frame.top + (frame.height() > 0 ? scanLine % frame.height() : 0);
		// The 4 px inset keeps the 3 px tall line inside the 4 px border.
		canvas.drawRect(frame.left + 4, lineY, frame.right - 4, lineY + 3, paint);
		scanLine += 6;
		if (getVisibility() == VISIBLE && isShown()) {
			// Only the frame area is redrawn; once the view is hidden no more redraws are posted,
			// and the loop restarts only when something calls invalidate again.
			postInvalidateDelayed(50, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}
