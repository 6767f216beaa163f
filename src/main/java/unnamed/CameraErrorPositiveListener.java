/*
 * Handles the camera error dialog's button. It dismisses the dialog, then leaves the scan page
 * through the host activity's onBackPressed; when mainActivity is not set, only the dismiss
 * happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 相机出错提示选“确定”：离开扫描页，回到菜单
 */
public class CameraErrorPositiveListener implements DialogInterface.OnClickListener {

	final CaptureFragmentNew fragment;

	public CameraErrorPositiveListener(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fragment.mainActivity != null) {
			fragment.mainActivity.onBackPressed();
		}
	}
}
