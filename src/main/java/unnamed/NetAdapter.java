/*
 * Renders NetModel entries with a name, a logo and first-letter section headers. A header shows
 * only on the first row of its section, so the data should be grouped by first letter. Entries
 * whose first letter contains "*" get the header "常用快递". Logos go through a HeadImageLoader taken
 * once in the constructor with the key "netLogo".
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.NetModel;

import java.util.List;

public class NetAdapter extends BaseListAdapter<NetModel> implements SectionIndexer{

	HeadImageLoader imageLoader;
	public NetAdapter(Context context, List<NetModel> data) {
		super(context, data);
		imageLoader = HeadImageLoader.getInstance(context, "netLogo");
	}
	
	static final class ViewHolder {
		TextView titleView;
		TextView catalogView;
		ImageView logoView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		NetModel model = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_net, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.ivLogo);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag();
		}
		int section = getSectionForPosition(position);
		// Header only where this row is the first of its section; e.g. first letters *, *, A show
		// headers at rows 0 and 2.
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			if (model.getFirstLetter().contains("*")) {
				holder.catalogView.setText("常用快递");
			} else {
				holder.catalogView.setText(model.getFirstLetter());
			}
		} else {
			// Hidden explicitly so a recycled row drops a header from its last item.
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.titleView.setText(data.get(position).getNetName());
		// The logo is requested on every bind, with R.drawable.nologo passed alongside the URL, so
		// a recycled image view is handed this row's logo.
		imageLoader.display(holder.logoView, model.getLogoUrl(), R.drawable.nologo);

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// No empty check here, so the first letter must be non-empty; the result is its first
		// character code.
		return data.get(position).getFirstLetter().charAt(0);		
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top, returning the first match or -1.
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
