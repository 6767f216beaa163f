/*
 * Handles the station info response for two hosts, chosen by the constructor used. The station
 * detail page saves the parsed CompModel through CompDao and shows it. The bind page looks up the
 * area by the company's address id, sets User.COMP_NAME and User.ADDR_NAME, and shows the area
 * name. A failed response shows the server's message, bad JSON shows the parse error, and a
 * network failure shows the connect-failed string.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.activity.StationInfoActivity;
import com.renlarel.express.ahibernate.model.AddressModle;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.entity.User;

import org.json.JSONException;

/**
 * 站点信息（getCompInfo）响应。站点详情页：存入本地并显示；绑定信息页：补上当前站点名与地区名
 */
public class CompInfoCallback extends AsyncResponseHandler {

	/**
	 * Exactly one of stationInfo and bindExpress is set. compDao is set only together with
	 * stationInfo, the only branch that uses it.
	 */
	final StationInfoActivity stationInfo;
	final BindExpressCompanyActivity bindExpress;
	final CompDao compDao;

	public CompInfoCallback(StationInfoActivity activity, Context context, boolean showProgress, CompDao compDao) {
		super(context, showProgress);
		this.stationInfo = activity;
		this.bindExpress = null;
		this.compDao = compDao;
	}

	public CompInfoCallback(BindExpressCompanyActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.stationInfo = null;
		this.bindExpress = activity;
		this.compDao = null;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			// The content is parsed once for this check, once more for the message, and again by
			// CompModel.parseJSON.
			if (!new ApiResponse(content).getBoolean("success")) {
				ToastUtil.show(context, new ApiResponse(content).optString("message"));
				return;
			}
			CompModel comp = new CompModel().parseJSON(content);
			if (stationInfo != null) {
				compDao.save(comp);
				StationInfoActivity.bindCompInfo(stationInfo, comp);
			} else {
				AddressModle address = new AddressDao(context).findByAddId(comp.getAddrId());
				User.COMP_NAME = comp.getCompName();
				// If the area is missing, the name becomes empty, and that empty name is still
				// written to the text view.
				User.ADDR_NAME = address == null ? "" : address.getAddName();
				BindExpressCompanyActivity.getAddrText(bindExpress).setText(User.ADDR_NAME);
			}
		} catch (JSONException e) {
			ToastUtil.show(context, e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
