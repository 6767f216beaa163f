/*
 * Main-looper handler for the welcome screen's delayed messages. It routes the two known what
 * codes to the guide page or the auto-login check.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlarel.express.activity.WelcomeActivity;

/**
 * 启动页延时消息：1001 打开指引页，1000 检查自动登录
 */
public class SplashHandlerCallback extends Handler {

	private final WelcomeActivity activity;

	public SplashHandlerCallback(WelcomeActivity act) {
		super(Looper.getMainLooper());
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity has started finishing are dropped.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1001:
			WelcomeActivity.accessOpenGuidePage(activity);
			break;
		case 1000:
			WelcomeActivity.accessCheckAutoLogin(activity);
			break;
		default:
			break;
		}
	}
}
