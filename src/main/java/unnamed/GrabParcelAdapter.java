/*
 * Renders parcels in one of two layouts, chosen by whether the parcel has a waybill number.
 * Without one, a row shows address, weight in kg and a scan icon that the constructor flag can
 * hide. With one, a row shows waybill and address beside a right panel of fixed width; a tap on
 * that panel goes through GrabParcelClickListener to the listener set with setRightClickListener.
 * getView inflates a row and tags it with the matching holder, then bindView reads the holder back
 * from the tag, so the tag class must match the row type.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.ParcelModel;

import java.util.List;

public class GrabParcelAdapter  extends BaseListAdapter<ParcelModel> {

	/**
	 * Package-visible so GrabParcelClickListener can read it; null makes right-panel taps do
	 * nothing.
	 */
	OnRightClickListener rightClickListener;

	public interface OnRightClickListener {
		public void onRightClick(int position);
	}

	public static class ParcelHolder {
		TextView waybillView;
		TextView addressView;
		TextView rightTextView;
		LinearLayout leftLayout;
		LinearLayout rightLayout;
	}

	public static class GrabHolder {
		TextView addressView;
		TextView weightView;
		ImageView scanView ;
	}
	
	/**
	 * Width in pixels given to the right panel's layout params on every bind.
	 */
	private int rightWidth = 0;
	/**
	 * The two view type values, 1 and 2; type 0 is never returned.
	 */
	final int typeNoWaybill = 1;
	final int typeWithWaybill = 2;
	private boolean hideScanButton = false;
	
	public GrabParcelAdapter(Context context, List<ParcelModel> data,int rightWidth,boolean hideScanButton) {
		super(context, data);
		this.rightWidth = rightWidth;
		this.hideScanButton = hideScanButton;
	}

	@Override
	public int getItemViewType(int position) {
		ParcelModel model = (ParcelModel) data.get(position);
		// A null or empty waybill number selects the layout without a waybill.
		if(TextUtils.isEmpty(model.getExpWaybillNum())){
			return typeNoWaybill;
		}else{
			return typeWithWaybill;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Returns 3, because the list requires every type to be below the type count and the
		// largest type is 2.
		return typeWithWaybill + 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both holders are made fresh on each call but used only when a new row is inflated; a
		// recycled row keeps the holder already in its tag.
		GrabHolder grabHolder = new GrabHolder();
		ParcelHolder parcelHolder = new ParcelHolder();
		int type = getItemViewType(position);
		ParcelModel model = (ParcelModel) data.get(position);

		// The list recycles views per view type, so a recycled convertView already carries the
		// holder class for this type.
		if (convertView == null) {
			if (type == typeNoWaybill) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_grab_details_parcels_item, null);
				grabHolder.addressView=(TextView)convertView.findViewById(R.id.tv_addr);
				grabHolder.weightView=(TextView)convertView.findViewById(R.id.tv_par_weight);
				grabHolder.scanView=(ImageView)convertView.findViewById(R.id.iv_scan);
				convertView.setTag(grabHolder);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_list_parcel, null);
				parcelHolder.waybillView=(TextView)convertView.findViewById(R.id.tv_par_bill_num);
				parcelHolder.addressView=(TextView)convertView.findViewById(R.id.textview_list_address);
				parcelHolder.leftLayout=(LinearLayout)convertView.findViewById(R.id.item_left);
				parcelHolder.rightLayout=(LinearLayout)convertView.findViewById(R.id.item_right);
				parcelHolder.rightTextView=(TextView)convertView.findViewById(R.id.item_right_txt);
				convertView.setTag(parcelHolder);
			}
		}
		bindView(convertView, type, model, position);
		return convertView;
	}

	private void bindView(View convertView, int type, ParcelModel model, int position){
		ParcelHolder holder = null;
		GrabHolder grabHolder = null;

		if (type == typeNoWaybill) {
			grabHolder = (GrabHolder) convertView.getTag();
		} else {
			holder = (ParcelHolder) convertView.getTag();
		}

		if (type == typeNoWaybill) {
			// Address and detail address are joined, then passed to StringUtils.formatAddress.
			grabHolder.addressView.setText(StringUtils.formatAddress(model.getRecAddr()+model.getRecDetailAddr()));
			// The weight goes through toDecimal and then formatWeight before "kg" is appended.
			grabHolder.weightView.setText(StringUtils.formatWeight(StringUtils.toDecimal(model.getWeight())) + "kg");
			// Set both ways because a recycled row keeps its last visibility.
			if(hideScanButton){
				grabHolder.scanView.setVisibility(View.GONE);
			}else{
				grabHolder.scanView.setVisibility(View.VISIBLE);
			}
		} else {
			// The layout params are set again on every bind: the left panel matches the parent,
			// and the right panel is rightWidth wide.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			holder.leftLayout.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT);
			holder.rightLayout.setLayoutParams(lp2);
			holder.waybillView.setText(model.getExpWaybillNum());
			holder.addressView.setText(model.getRecAddr()+model.getRecDetailAddr());
			// A new listener per bind, so the captured position follows the row's current item
			// after recycling.
			holder.rightLayout.setOnClickListener(new GrabParcelClickListener(this, position));
		}
	}

	public OnRightClickListener getRightClickListener() {
		return rightClickListener;
	}

	public void setRightClickListener(OnRightClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

}
