/*
 * List adapter that starts with an empty courier list. setCouriers swaps in new data through the
 * base replaceData, and getView fills each row with the courier's name and mobile.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CourierModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 同站快递员搜索结果：每行姓名和手机号
 */
public class CourierSearchAdapter extends BaseListAdapter<CourierModel> {

	public CourierSearchAdapter(Context context) {
		super(context, new ArrayList<CourierModel>());
	}

	public void setCouriers(List<CourierModel> couriers) {
		replaceData(couriers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed. Both text fields are set every
		// time, so a recycled row never shows stale data.
		if (convertView == null) {
			// attachToRoot is false because the list view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_courier_same_station, parent, false);
		}
		CourierModel courier = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_courier_name_same_station)).setText(courier.getName());
		((TextView) convertView.findViewById(R.id.tv_item_courier_mobile_same_station)).setText(courier.getMobile());
		return convertView;
	}
}
