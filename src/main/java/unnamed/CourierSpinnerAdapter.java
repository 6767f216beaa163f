/*
 * Spinner adapter over a list of CourierModel that shows only each courier's name. Unlike
 * BaseListAdapter it has no null guard, so data must be non-null before getCount is first called.
 * Item ids are the positions. getView inflates the dropdown layout once per new view, caches its
 * views in a ViewHolder tag and only rewrites the text on reuse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CourierModel;

import java.util.List;

public class CourierSpinnerAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<CourierModel> data;

	public CourierSpinnerAdapter(Context context, List<CourierModel> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout root's own layout attributes are not applied.
			convertView = inflater.inflate(R.layout.myspinner_dropdown_item, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.myspinner_dropdown_layout);
			holder.textView = (TextView) convertView.findViewById(R.id.myspinner_dropdown_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(data.get(position).getName());
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout layout;
		TextView textView;
	}
}
