/*
 * Shows one row per string, each with editable waybill and phone fields and a scan button. Only
 * the waybill field is filled from the item. Count and item lookups treat a null list as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.renlarel.express.R;

import java.util.List;

public class SmsSendAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<String> items;
	private Context context;

	/**
	 * Leaves all fields null; with no items getCount reports 0.
	 */
	public SmsSendAdapter() {
	}

	public SmsSendAdapter(Context context, List<String> items) {
		super();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
	}

	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_sms_send, null);
			viewHolder = new ViewHolder();
			viewHolder.waybillEdit = (EditText) convertView.findViewById(R.id.et_waybill_num);
			viewHolder.phoneEdit = (EditText) convertView.findViewById(R.id.et_phone_number);
			viewHolder.scanButton = (Button) convertView.findViewById(R.id.btn_saomiao);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The waybill text is reset from the item on every bind, replacing whatever a recycled row
		// held.
		viewHolder.waybillEdit.setText(items.get(position));
		return convertView;
	}

	static class ViewHolder {
		public EditText waybillEdit;
		public EditText phoneEdit;
		public Button scanButton;
	}
}
