/*
 * Auto-login handler for the welcome screen, built on AutoLoginCallback. After the user fields are
 * filled it saves the company and network ids and names through the activity. It toasts the server
 * message on rejection and a re-login prompt on network errors. It also holds fillUser, which the
 * other login handlers call to copy a login reply into the static User fields.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.WelcomeActivity;
import com.renlarel.express.ahibernate.model.UserModel;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 启动页自动登录（login_jdw）响应：成功则记下用户信息、网点和网络，按角色跳转；失败则清除自动登录，去登录页
 */
public class LoginCallback2 extends AutoLoginCallback {

	public LoginCallback2(WelcomeActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}

	@Override
	protected void afterFillUser() {
		// The values passed here are the static User fields, so they hold whatever fillUser last
		// wrote.
		activity.saveCompAndNet(User.COMP_ID, User.COMP_NAME, User.NET_ID, User.NET_NAME);
	}

	@Override
	protected void onRejected(ApiResponse front) {
		ToastUtil.show(context, front.optString("message"));
	}

	@Override
	protected void onNetworkError() {
		ToastUtil.show(context, "网络异常，请重新登录");
	}

	/**
	 * 登录应答中的用户信息写入 User（角色由 UserModel.parseJSON 写入）
	 */
	static void fillUser(ApiResponse response) throws JSONException {
		// The reply is turned back into text and parsed by UserModel, which supplies the id,
		// company, head image and the two verification flags; every other field is read straight
		// from the reply.
		UserModel model = new UserModel().parseJSON(response.toString());
		User.ID = model.getMemberID();
		User.COMP_ID = model.getComp_id();
		User.HEAD_IMAGE = model.getHead_image();
		User.IDENTVALIDFLAG = model.getId_v_flag();
		User.RELATVAILDFLAG = model.getRelat_v_flag();
		User.COMP_NAME = response.optString("compName");
		// Company type and network id arrive as strings and go through StringUtils.toLong to
		// become numbers.
		User.COMP_TYPE_NUM = StringUtils.toLong(response.optString("compTypeNum"));
		User.NET_ID = StringUtils.toLong(response.optString("netId"));
		User.NET_NAME = response.optString("netName");
		User.USER_NAME = response.optString("memberName");
		User.ID_NUM = response.optString("idNum");
		User.expWaybillNum = response.optString("appDesc");
		User.FACE_IMAGE = response.optString("face_phone_Url");
		User.BACK_IMAGE = response.optString("back_phone_Url");
		User.HAND_IMAGE = response.optString("hand_phone_Url");
	}
}
