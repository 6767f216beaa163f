/*
 * Shows custom group names in a plain list, one text row per name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 自己添加的分组名列表，每行一个分组名
 */
public class GroupAdapter extends BaseListAdapter<String> {

	public GroupAdapter(Context context, ArrayList<String> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused when the list passes back an old view; only new rows are inflated.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(data.get(position));
		return convertView;
	}
}
