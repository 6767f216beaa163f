/*
 * Renders a list of companies with first-letter section headers and answers SectionIndexer
 * queries. getView asks getSectionForPosition for the row's section, then asks
 * getPositionForSection where that section starts, and shows the header only when the two agree.
 * The data should be grouped by first letter, or a group's header appears only above its first
 * row. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.renlarel.express.ahibernate.model.CompModel;

import java.util.List;

public class CompanyAdapter extends BaseListAdapter<CompModel> implements SectionIndexer{
	
	public CompanyAdapter(Context context, List<CompModel> data) {
		super(context, data);
	}
	
	/**
	 * Holder stored as the row's tag, so a recycled row skips the findViewById lookups.
	 */
	static final class ViewHolder {
		TextView catalogView;
		TextView titleView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CompModel model = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_site, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The header shows only on the first row of its section; e.g. first letters A, A, B give
		// headers at rows 0 and 2 and hide the one at row 1.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			// A first letter containing "*" leaves the header text empty.
			if (!model.getFirstLetter().contains("*")) {
				holder.catalogView.setText(model.getFirstLetter());
			} else {
				holder.catalogView.setText("");
			}
		} else {
			// Hidden in the other branch too, because a recycled row may still show a header from
			// its last item.
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.titleView.setText(data.get(position).getCompName());

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first letter, e.g. "B" gives 66.
		String firstLetter = data.get(position).getFirstLetter();
		// A null or empty first letter maps to the code of '#'.
		if (TextUtils.isEmpty(firstLetter))
			return '#';

		return firstLetter.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first match wins and each call costs up to one pass
		// over the list; -1 means no row starts that section.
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
}
