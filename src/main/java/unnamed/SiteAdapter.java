/*
 * List adapter for EntitySite rows that shows each site name and, above the first row of each
 * group, a catalog header. Groups are keyed by the first character of getSortLetters as an int.
 * getView asks getSectionForPosition for a row's key, then getPositionForSection for the first row
 * with that key, and shows the header only when the two positions match.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.EntitySite;

import java.util.List;

public class SiteAdapter extends BaseListAdapter<EntitySite> implements SectionIndexer {

	public SiteAdapter(Context context, List<EntitySite> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntitySite userInfo = data.get(position);
		SiteViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new SiteViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_site, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.catalog = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SiteViewHolder) convertView.getTag();
		}
		// 获取首字母的assii码
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {

			// 判断是否需要显示分类
			viewHolder.catalog.setVisibility(View.VISIBLE);

			// 关键字不含*时，显示用户信息中已有的关键字，即是A....Z..
			if (!userInfo.getSortLetters().contains("*")) {
				viewHolder.catalog.setText(userInfo.getSortLetters());
			}
		} else {
			// The catalog view must be hidden explicitly, because a recycled row may still have it
			// visible from an earlier header row.
			viewHolder.catalog.setVisibility(View.GONE);
		}
		viewHolder.title.setText(data.get(position).getSiteName());
		return convertView;
	}
	
	/**
	 * 获取汉语拼音首字母的assii
	 * @return
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter; for example "B" gives 66.
		int index = data.get(position).getSortLetters().charAt(0);
		return index;
	}

	/**
	 * 根据分类的首字符的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first index whose uppercased first character equals the
		// section, or -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getSortLetters().toUpperCase();
			int firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String extractSortLetter(String str) {
		// The input is trimmed and its first character uppercased; " beijing" gives "B", and any
		// non-letter such as a digit gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only the mapping between ints and positions is
		// implemented.
		return null;
	}

	static final class SiteViewHolder {

		TextView title;

		TextView catalog;// 所属分类

	}
}
