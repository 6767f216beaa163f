/*
 * Adapts a contact list for a SwipeListView, where letter headers and contact rows share one list.
 * A ContactModel whose isTitle() is true becomes a header; any other becomes a contact row with a
 * right pane and mail and call buttons. getViewTypeCount reports these two types, so ListView
 * hands a recycled view back only to a row of the same type. getView inflates a layout and holder
 * only for a new view and leaves the filling to bindView, which reads the holder back from the
 * view tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.ContactModel;
import com.renlarel.express.view.SwipeListView;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<ContactModel> {
	/**
	 * ListView requires view type ids in the range 0 to getViewTypeCount() minus 1.
	 */
	final int viewTypeTag = 0;
	final int viewTypeItem = 1;
	SwipeListView listView;
	private int itemWidth = 0;

	public ContactAdapter(Context context, List<ContactModel> data, SwipeListView swipeListView, int width) {
		super(context, data);
		this.itemWidth = width;
		listView = swipeListView;
	}

	public int getItemViewType(int position) {
		ContactModel item = this.data.get(position);
		return item.isTitle() ? viewTypeTag : viewTypeItem;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These holders are only used when a view is inflated. A recycled view keeps the holder
		// already in its tag.
		ItemHolder itemHolder = new ItemHolder();
		TagHolder tagHolder = new TagHolder();
		ContactModel model = data.get(position);
		int viewType = getItemViewType(position);
		if (convertView == null) {
			if (viewType == viewTypeTag) {
				// With a null parent, the layout root's own layout attributes are not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.list_contact_tag, null);
				tagHolder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
				convertView.setTag(tagHolder);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_contact_item, null);
				itemHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				itemHolder.customerNameView = (TextView) convertView.findViewById(R.id.tv_customer_name);
				itemHolder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
				itemHolder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
				itemHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left);
				itemHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.item_right);
				itemHolder.mailButton = (Button) convertView.findViewById(R.id.iv_child_mail);
				itemHolder.callButton = (Button) convertView.findViewById(R.id.iv_child_call);
				convertView.setTag(itemHolder);
			}
		}
		bindView(convertView, viewType, model);
		return convertView;

	}

	/**
	 * The viewType passed in must match the type the view was inflated for, or the cast of the tag
	 * fails.
	 */
	private void bindView(View convertView, final int viewType, final ContactModel model) {
		TagHolder tagHolder = null;
		ItemHolder itemHolder = null;
		if (viewType == viewTypeTag) {
			tagHolder = (TagHolder) convertView.getTag();
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		// 绑定数据
		if (viewType == viewTypeTag) {
			// A first letter of "~" is shown with the catch-all label; any other letter is shown
			// as it is.
			if ("~".equals(model.getFirstLetter())) {// 其它
				tagHolder.letterView.setText("其它");
			} else
				tagHolder.letterView.setText(model.getFirstLetter());

		} else {
			// The content pane fills the row and the right pane takes itemWidth, reapplied on each
			// bind.
			LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemHolder.leftLayout.setLayoutParams(param);
			param = new LinearLayout.LayoutParams(this.itemWidth, LayoutParams.MATCH_PARENT);
			itemHolder.rightLayout.setLayoutParams(param);

			// An empty or null name shows a placeholder in another colour. Both branches set the
			// colour because the view may be recycled.
			if (!TextUtils.isEmpty(model.getName())) {
				itemHolder.nameView.setText(model.getName());
				itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.black1));
			} else {
				itemHolder.nameView.setText("未填写");
				itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.black_show_table));
			}

			// A customer name is wrapped in parentheses, so "Shop" shows as "(Shop)"; when it is
			// empty the old text is cleared.
			if (!TextUtils.isEmpty(model.getCustomerName())) {
				itemHolder.customerNameView.setText("(" + model.getCustomerName() + ")");
			} else {
				itemHolder.customerNameView.setText("");
			}
			// The mobile view is hidden when empty and made visible again otherwise, so a recycled
			// row does not stay GONE.
			if (TextUtils.isEmpty(model.getMobile())){
				itemHolder.mobileView.setVisibility(View.GONE);
			}else{
				itemHolder.mobileView.setVisibility(View.VISIBLE);
				itemHolder.mobileView.setText(model.getMobile());
			}
			// The right pane opens the contact for editing. All three listeners are rebuilt with
			// the current model on each bind.
			itemHolder.rightLayout.setOnClickListener(new ContactRowClickListener(this, model));
			itemHolder.mailButton.setOnClickListener(new ContactMailClickListener(this, model));
			itemHolder.callButton.setOnClickListener(new ContactCallClickListener(this, model));
		}

	}

	final static class TagHolder {
		TextView letterView;
	}

	final static class ItemHolder {
		TextView nameView;
		TextView customerNameView;
		TextView letterView;
		TextView mobileView;
		Button mailButton;
		Button callButton;
		LinearLayout leftLayout;
		LinearLayout rightLayout;
	}
	
}
