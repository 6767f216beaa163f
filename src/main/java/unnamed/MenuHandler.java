/*
 * Shows the downloaded head bitmap on the UI thread: any message posted here copies
 * fragment.headBitmap into the fragment's head image view.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlarel.express.activity.fragment.MenuFragment;

/**
 * 主线程上显示下载好的头像
 */
public class MenuHandler extends Handler {

	final MenuFragment fragment;

	public MenuHandler(MenuFragment fragment) {
		// The main looper makes handleMessage run on the UI thread even when the message is sent
		// from a download thread.
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message content is ignored, and both the bitmap and the view must exist, otherwise
		// nothing happens.
		if (fragment.headBitmap != null && MenuFragment.getHeadImageView(fragment) != null) {
			MenuFragment.getHeadImageView(fragment).setImageBitmap(fragment.headBitmap);
		}
	}
}
