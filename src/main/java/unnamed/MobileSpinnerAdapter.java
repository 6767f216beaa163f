/*
 * Supplies dropdown rows that show each MobileModel's mobile number, recycling rows through a
 * holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.MobileModel;

import java.util.List;

public class MobileSpinnerAdapter extends BaseListAdapter<MobileModel> {

	public MobileSpinnerAdapter(Context context,List<MobileModel> data) {
		super(context, data);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DropdownHolder dropdownHolder=null;
		if (convertView == null) {
			// Inflated without a parent, and the holder is built only for a new row.
			convertView = inflater.inflate(R.layout.myspinner_dropdown_item, null);
			dropdownHolder=new DropdownHolder();
			dropdownHolder.layout=(RelativeLayout)convertView.findViewById(R.id.myspinner_dropdown_layout);
			dropdownHolder.textView=(TextView)convertView.findViewById(R.id.myspinner_dropdown_txt);
			convertView.setTag(dropdownHolder);
		}else {
			dropdownHolder=(DropdownHolder)convertView.getTag();
		}
		// Only the number text is bound again on each call.
		dropdownHolder.textView.setText(data.get(position).getMobile());
		return convertView;
	}
	
	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter.
	 */
	public class DropdownHolder{
		RelativeLayout layout;
		TextView textView;
	}
}
