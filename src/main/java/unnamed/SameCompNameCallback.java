package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddSiteActivity;
import com.renlarel.express.ahibernate.model.CompModel;

import org.json.JSONException;

/**
 * 站点重名校验（getSameCompNameForMobile）响应：不重名则把新站点记入 CompModel 单例，
 * 以 id 111（新站点，提交时随注册一起添加）返回；重名则提示
 */
public class SameCompNameCallback extends AsyncResponseHandler {

	/** 新添加、尚未保存到服务器的站点 */
	public static final long NEW_COMP_ID = 111;

	final AddSiteActivity activity;

	public SameCompNameCallback(AddSiteActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				CompModel comp = CompModel.getInstance();
				comp.setCompName(AddSiteActivity.getCompName(activity));
				comp.setCompTel(AddSiteActivity.getCompTel(activity));
				comp.setAddrId(AddSiteActivity.getCountryId(activity));
				comp.setCompAddr(AddSiteActivity.getAddrName(activity));
				comp.setNetId(AddSiteActivity.getNetId(activity));
				Intent intent = new Intent();
				intent.putExtra("id", NEW_COMP_ID);
				intent.putExtra("name", comp.getCompName());
				intent.putExtra("address", comp.getCompAddr());
				activity.finishWithResult(intent);
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
