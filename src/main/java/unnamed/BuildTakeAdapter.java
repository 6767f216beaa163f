/*
 * Adapter that turns each BuildTakeModel into a row of the adapter_my_task_item layout, showing
 * the sender's phone and name, an address, the creation time and a count of items already taken.
 * Child views are found through ViewHolderUtil, which caches them in the row's tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.BuildTakeModel;

import java.util.Date;
import java.util.List;

public class BuildTakeAdapter extends BaseListAdapter<BuildTakeModel> {

	
	public BuildTakeAdapter(Context context, List<BuildTakeModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Only new rows are inflated; recycled rows keep the views that ViewHolderUtil cached
			// in their tag.
			convertView =LayoutInflater.from(context).inflate(R.layout.adapter_my_task_item, parent, false);
		}
		TextView tv_mobile_num = ViewHolderUtil.findView(convertView, R.id.tv_mobile_num);
		TextView addressView = ViewHolderUtil.findView(convertView, R.id.textview_list_address);
		TextView parcelNumberView = ViewHolderUtil.findView(convertView, R.id.textview_list_parcel_number);
		TextView timeView = ViewHolderUtil.findView(convertView, R.id.textview_list_time);
		ImageView imageview_list_alltasks_type = ViewHolderUtil.findView(convertView, R.id.imageview_list_alltasks_type);
		// The task-type icon shared with the task layout is always hidden for these rows.
		imageview_list_alltasks_type.setVisibility(View.GONE);

		// With no sender name the row shows only the mobile number; otherwise it shows, for
		// example, "138...(Li)".
		if(TextUtils.isEmpty(data.get(position).getSendName())){
			tv_mobile_num.setText(data.get(position).getSendMobile());
		}else {
			tv_mobile_num.setText(data.get(position).getSendMobile() + "("+data.get(position).getSendName()+")");
		}

		// The detail address wins, then the plain address, and the placeholder "未填写地址" is used
		// when both are empty.
		if(!TextUtils.isEmpty(data.get(position).getSendDetailAddr())){
			addressView.setText(data.get(position).getSendDetailAddr());
		}else if(!TextUtils.isEmpty(data.get(position).getSendAddress())){
			addressView.setText(data.get(position).getSendAddress());
		}else {
			addressView.setText("未填写地址");
		}
		// The creation time is passed to Date as epoch milliseconds before it is formatted.
		timeView.setText(DateFormatter.formatDate(new Date(data.get(position).getCreatTime())));
		parcelNumberView.setText("已取件："+data.get(position).getTakeCount());
		return convertView;
	}
}
