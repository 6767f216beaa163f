/*
 * When the camera error dialog is cancelled (for example with Back), leaves the scan page the same
 * way OK does, through the host activity's onBackPressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.zbar.CaptureFragmentNew;

/**
 * 相机出错提示被取消（返回键）：同“确定”，离开扫描页回到菜单
 */
public class CameraErrorCancelListener implements DialogInterface.OnCancelListener {

	final CaptureFragmentNew fragment;

	public CameraErrorCancelListener(CaptureFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// When mainActivity is not set, cancelling does nothing.
		if (fragment.mainActivity != null) {
			fragment.mainActivity.onBackPressed();
		}
	}
}
