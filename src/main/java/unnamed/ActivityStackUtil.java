/*
 * Static helpers shared by screens: add and its aliases and refresh forward to ActivityStack,
 * isLogin and the SMS checks all reduce to whether the static User.ID is set and non-zero,
 * canRequest asks the connectivity service for a connected network, and isActive checks that a
 * screen is not finishing and is still in the stack. The context parameters of the login and SMS
 * checks are not used.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlarel.express.entity.User;

/**
 * 界面栈与状态判断：登记界面（同 ActivityStack），是否登录、能否发请求、界面是否仍在
 */
public class ActivityStackUtil {

	/** 加入界面栈 */
	public static void add(Activity activity) {
		ActivityStack.getInstance().add(activity);
	}

	/** 同 add */
	public static void addActivity(Activity activity) {
		add(activity);
	}

	/** 同 add */
	public static void push(Activity activity) {
		add(activity);
	}

	/** 把界面移到栈顶 */
	public static void refresh(Activity activity) {
		ActivityStack.getInstance().moveToTop(activity);
	}

	/**
	 * 是否已登录（User.ID 不为空且不为 0）
	 */
	public static boolean isLogin(Context context) {
		// Reads the static User.ID, so the answer changes as soon as login or logout updates that
		// field.
		return User.ID != null && User.ID.longValue() != 0;
	}

	/** 同 isLogin */
	public static boolean isLoggedIn(Context context) {
		return isLogin(context);
	}

	/**
	 * 能否用应用内免费短信（要登录，短信以当前用户身份发送）；否则走系统短信
	 */
	public static boolean canSendSms(Context context) {
		return isLogin(context);
	}

	/** 同 canSendSms */
	public static boolean canSendAppSms(Context context) {
		return canSendSms(context);
	}

	/** 同 canSendSms */
	public static boolean canSendSmsInApp(Context context) {
		return canSendSms(context);
	}

	/** 同 canSendSms */
	public static boolean isEnabled(Context context) {
		return canSendSms(context);
	}

	/** 同 canSendSms */
	public static boolean isForeground(Context context) {
		// Despite its name this returns the login state, not whether the app is in the foreground.
		return canSendSms(context);
	}

	/**
	 * 能否发网络请求（有连接着的网络；无权查询时按可以处理）
	 */
	public static boolean canRequest(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				// With no connectivity service the check cannot be made, so requests are allowed.
				return true;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			// Thrown when the app lacks permission to read network state; requests are then
			// allowed rather than blocked.
			return true;
		}
	}

	/**
	 * 界面是否仍在栈中且未在关闭
	 */
	public static boolean isActive(Activity activity) {
		// A screen removed from the stack counts as inactive even if it is not finishing.
		return activity != null && !activity.isFinishing()
				&& ActivityStack.getInstance().contains(activity);
	}
}
