/*
 * Renders customers with name, phone and first-letter section headers. getView shows a header only
 * on the row that getPositionForSection names as the start of that row's section, so the data
 * should be grouped by first letter. A first letter of "~" gets a fixed label instead of the
 * letter. Rows are recycled through a ViewHolder kept in the tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CustomerModel;

import java.util.List;

public class CustomerListAdapter extends BaseListAdapter<CustomerModel> implements SectionIndexer {
	
	public CustomerListAdapter(Context context, List<CustomerModel> data) {
		super(context, data);
	}
	
	static final class ViewHolder {
		TextView nameView;
		TextView phoneView;
		TextView catalogView;

	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CustomerModel model = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_customer, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_item_phone);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Header only on the section's first row; e.g. first letters A, B, B show headers at rows
		// 0 and 1 only.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)){
			holder.catalogView.setVisibility(View.VISIBLE);
			// "~" is the one value whose header text is replaced, here by "其它"; any other first
			// letter is shown as is.
			if (model.getFirstLetter().equals("~"))
				holder.catalogView.setText("其它");
			else
				holder.catalogView.setText(model.getFirstLetter());
		} else {
			// Hidden explicitly so a recycled header row does not keep its header.
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.nameView.setText(data.get(position).getCustomerName());
		holder.phoneView.setText(data.get(position).getCustomerTel());

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		String firstLetter = data.get(position).getFirstLetter();
		// A null or empty first letter maps to the code of '#'.
		if (TextUtils.isEmpty(firstLetter))
			return '#';

		// Returns the char code, e.g. "C" gives 67.
		return firstLetter.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first match, or -1; getView calls it once per bound
		// row.
		for (int i = 0; i < getCount(); i++) {
			String p = data.get(i).getFirstLetter();
			if (p.toUpperCase().charAt(0) == section)
				return i;
		}
		return -1;
	}

	private String toSectionLetter(String name) {
		String catalog = name.trim().substring(0, 1).toUpperCase();
		if (!catalog.matches("[A-Z]"))
			catalog = "#";
		return catalog;
	}
	@Override
	public Object[] getSections() {
		return null;
	}
}
