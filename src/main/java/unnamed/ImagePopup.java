/*
 * Builds a popup of buttons in code and routes every tap, Cancel included, to a single caller
 * listener after closing the popup. The listener tells the choices apart by the view id, which is
 * one of the ID_* constants.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 头像操作弹出框：从相册选择、拍照，已有头像时还可查看大图；点任一项先关闭弹出框
 */
public class ImagePopup extends PopupWindow {

	/** 有头像时的模式，多出“查看大图” */
	public static final int MODE_HAS_IMAGE = 1;

	public static final int ID_ALBUM = 0x7f0f0001;
	public static final int ID_CAMERA = 0x7f0f0002;
	public static final int ID_VIEW = 0x7f0f0003;
	public static final int ID_CANCEL = 0x7f0f0004;

	public ImagePopup(Activity activity, final View.OnClickListener listener, int mode) {
		super(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// The view-image item is added first and only in MODE_HAS_IMAGE. Any other mode gives
		// three buttons.
		if (mode == MODE_HAS_IMAGE) {
			addItem(root, ID_VIEW, "查看大图", listener);
		}
		addItem(root, ID_ALBUM, "从相册选择", listener);
		addItem(root, ID_CAMERA, "拍照", listener);
		addItem(root, ID_CANCEL, "取消", listener);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Because the popup is focusable, accepts outside touches and has a background set, a
		// touch outside it or the back key dismisses it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void addItem(LinearLayout root, int id, String text, final View.OnClickListener listener) {
		Button button = new Button(root.getContext());
		button.setId(id);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is already closed when the listener runs.
				dismiss();
				listener.onClick(v);
			}
		});
		root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
