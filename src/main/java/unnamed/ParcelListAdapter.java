/*
 * Renders parcels as rows with waybill number and address, beside a right panel of fixed width. A
 * tap on that panel makes ParcelItemClickListener send a delayed message through this adapter's
 * handler. ParcelClickHandler then calls itemClickListener with the row position. Views are looked
 * up through ViewHolderUtil.findView on every bind instead of an explicit holder.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.ParcelModel;

import java.util.List;

public class ParcelListAdapter extends BaseListAdapter<ParcelModel> {
	
	/**
	 * Package-visible so ParcelClickHandler can read it; null makes right-panel taps do nothing.
	 */
	OnItemClickListener itemClickListener ;	

	private int rightWidth = 0;

	/**
	 * Created with the adapter, so the adapter must be built on a thread that has a Looper, such
	 * as the main thread.
	 */
	Handler handler = new ParcelClickHandler(this);

    public interface OnItemClickListener {
            public void onItemClick(int position);
    }
	
	public ParcelListAdapter(Context context, List<ParcelModel> data,int rightWidth) {
		super(context, data);
		this.rightWidth = rightWidth;

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row's root layout params come
			// from the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_parcel, parent, false);
		}
		
		TextView waybillView = ViewHolderUtil.findView(convertView, R.id.tv_par_bill_num);
		TextView addressView = ViewHolderUtil.findView(convertView, R.id.textview_list_address);
		TextView rightTextView = ViewHolderUtil.findView(convertView, R.id.item_right_txt);

		LinearLayout leftLayout = ViewHolderUtil.findView(convertView, R.id.item_left);
		LinearLayout rightLayout = ViewHolderUtil.findView(convertView, R.id.item_right);
		
		waybillView.setText(data.get(position).getExpWaybillNum());
		addressView.setText(data.get(position).getRecAddr() + data.get(position).getRecDetailAddr());
		
		// The layout params are set again on every bind: the left panel matches the parent, and
		// the right panel is rightWidth pixels wide.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		leftLayout.setLayoutParams(lp1);
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT);
		rightLayout.setLayoutParams(lp2);

		// A new listener per bind, so the position matches this row's current item after
		// recycling.
		rightLayout.setOnClickListener(new ParcelItemClickListener(this, position));
		
		return convertView;
	}

	public OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}
	
}
