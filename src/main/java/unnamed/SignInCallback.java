/*
 * Maps the integer data of a successful sign-in response to one of three string resources, and
 * ignores any other value. A missing or non-integer data can make getInt throw JSONException,
 * which this method passes to its caller.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MoreFragment;

import org.json.JSONException;

/**
 * 签到（statistics/insertWxSignLog）的回调：data 为 0 已签到过，1 签到成功，2 未绑定微信
 */
public class SignInCallback extends ResultMessageCallback {

	final MoreFragment fragment;

	public SignInCallback(MoreFragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	protected void onResultSuccess(ApiResponse response) throws JSONException {
		switch (response.getInt("data")) {
		case 0:
			ToastUtil.show(context, R.string.already_signin);
			break;
		case 1:
			ToastUtil.show(context, R.string.signin_success);
			break;
		case 2:
			ToastUtil.show(context, R.string.signin_no_binding);
			break;
		default:
			break;
		}
	}
}
