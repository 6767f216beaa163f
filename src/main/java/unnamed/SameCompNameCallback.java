/*
 * When the name check passes, copies the new station's fields from the add-site page into the
 * shared CompModel singleton. It then finishes that page with a result holding the id, name and
 * address.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.AddSiteActivity;
import com.renlarel.express.ahibernate.model.CompModel;

/**
 * 站点重名校验（getSameCompNameForMobile）响应：不重名则把新站点记入 CompModel 单例，
 * 以 id 111（新站点，提交时随注册一起添加）返回；重名则提示
 */
public class SameCompNameCallback extends FrontResultCallback {

	/** 新添加、尚未保存到服务器的站点 */
	public static final long NEW_COMP_ID = 111;

	final AddSiteActivity activity;

	public SameCompNameCallback(AddSiteActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onOk(ApiResponse front) {
		// The singleton is shared, so these values overwrite any station held there before.
		CompModel comp = CompModel.getInstance();
		comp.setCompName(AddSiteActivity.getCompName(activity));
		comp.setCompTel(AddSiteActivity.getCompTel(activity));
		comp.setAddrId(AddSiteActivity.getCountryId(activity));
		comp.setCompAddr(AddSiteActivity.getAddrName(activity));
		comp.setNetId(AddSiteActivity.getNetId(activity));
		Intent intent = new Intent();
		// The fixed NEW_COMP_ID, not a server id, is sent as a long extra, so a reader must use
		// getLongExtra to get it.
		intent.putExtra("id", NEW_COMP_ID);
		intent.putExtra("name", comp.getCompName());
		intent.putExtra("address", comp.getCompAddr());
		activity.finishWithResult(intent);
	}
}
