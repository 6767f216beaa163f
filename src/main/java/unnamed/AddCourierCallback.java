/*
 * On a successful add, shows a toast and closes the screen through finishWithResult(null);
 * progress display and when onOk runs belong to FrontResultCallback.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddCourierActivity;

/**
 * 添加快递员（addMemberInfo）响应：成功则提示并返回列表
 */
public class AddCourierCallback extends FrontResultCallback {

	final AddCourierActivity activity;

	public AddCourierCallback(AddCourierActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "添加成功");
		activity.finishWithResult(null);
	}
}
