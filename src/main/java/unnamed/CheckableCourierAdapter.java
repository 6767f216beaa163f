/*
 * Binds courier rows for a SwipeListView, where each row has a right pane that acts as a delete
 * button, optional call and SMS icons, and an optional check box. Each getView builds listeners
 * that reach back into this adapter. The item listener toggles the model's checked flag and counts
 * it in selectedCount, and the call and mail listeners use callContext. The delete listener opens
 * a confirm dialog whose positive button calls requestDelete. requestDelete gives a
 * CheckableDeleteHandler to ExpressApi.deleteMember. On success that handler removes the item,
 * refreshes the list and deletes the courier from the local CourierDao.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.RoundedImageView;
import com.renlarel.express.view.SwipeListView;

import java.util.List;

/**
 * 带checkBox的快递员列表适配器
 */
public class CheckableCourierAdapter extends BaseListAdapter<CourierModel> {
	/**
	 * Local courier store; the delete handler removes the courier id here once the server accepts
	 * the delete.
	 */
	CourierDao courierService;
	Context callContext;
	private HeadImageLoader headLoader;
	/**
	 * Number of checked rows. It starts at 0 here, and CheckableItemClickListener only increments
	 * it while it is below 3.
	 */
	protected int selectedCount;
	SwipeListView listView;
	private int width = 0; // 删除按钮宽度
	private boolean showCall;
	private boolean showCheckBox;

	public CheckableCourierAdapter(Context context, SwipeListView swipeListView, List<CourierModel> data, int width,
			boolean showCall, boolean showCheckBox) {
		super(context, data);

		headLoader = HeadImageLoader.getInstance(context, "courierHead");
		this.width = width;
		this.courierService = new CourierDao(context);
		listView = swipeListView;
		callContext = context;
		this.showCall = showCall;
		this.showCheckBox = showCheckBox;

		selectedCount = 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_courier_same_station, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_courier_name_same_station);
			viewHolder.mobileView = (TextView) convertView.findViewById(R.id.tv_item_courier_mobile_same_station);
			viewHolder.headView = (RoundedImageView) convertView.findViewById(R.id.iv_courier_head);
			viewHolder.mailView = (ImageView) convertView.findViewById(R.id.iv_child_mail);
			viewHolder.callView = (ImageView) convertView.findViewById(R.id.iv_child_call);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
			viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left);
			viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.item_right);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Layout params are reapplied on every bind. The content pane matches the row, and the
		// right pane takes the width given to the constructor.
		LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewHolder.leftLayout.setLayoutParams(param);

		param = new LinearLayout.LayoutParams(this.width, LayoutParams.MATCH_PARENT);
		viewHolder.rightLayout.setLayoutParams(param);

		final CourierModel model = data.get(position);

		viewHolder.nameView.setText(model.getName());
		viewHolder.mobileView.setText(model.getMobile());
		viewHolder.callView.setClickable(true);
		viewHolder.mailView.setClickable(true);

		// Visibility is set in both branches, so a recycled row never keeps the other setting.
		if (!showCall) {
			viewHolder.callView.setVisibility(View.GONE);
			viewHolder.mailView.setVisibility(View.GONE);
		} else {
			viewHolder.callView.setVisibility(View.VISIBLE);
			viewHolder.mailView.setVisibility(View.VISIBLE);
		}

		if (!showCheckBox) {
			viewHolder.checkBox.setVisibility(View.GONE);
		} else {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		// Listeners are rebuilt on each bind, so a recycled view acts on its current position and
		// model and not on the ones it was first built for.
		convertView.setOnClickListener(new CheckableItemClickListener(this, position));

		// The check box shows the model's flag, which CheckableItemClickListener keeps.
		viewHolder.checkBox.setChecked(data.get(position).IsChecked());

		viewHolder.mailView.setOnClickListener(new CheckableMailClickListener(this, model));

		viewHolder.callView.setOnClickListener(new CheckableCallClickListener(this, model));

		headLoader.display(viewHolder.headView, model.getHeadUrl(), R.drawable.no_image);

		// 删除功能
		viewHolder.rightLayout.setOnClickListener(new CheckableDeleteClickListener(this, model, position));

		return convertView;
	}

	/**
	 * Sends the member id as a string, plus the current User.ID. The handler is built before the
	 * request goes out and captures the item at position at that moment.
	 */
	final void requestDelete(int position, long id, String compId, String name, String mobile) {

		ExpressApi.deleteMember(new CheckableDeleteHandler(this, context, false, position, id), "" + id, compId, name, mobile,
				String.valueOf(User.ID));
	}

	static class ViewHolder {
		TextView nameView;
		TextView mobileView;
		RoundedImageView headView;
		LinearLayout leftLayout;
		LinearLayout rightLayout;
		public CheckBox checkBox;
		public ImageView callView;
		public ImageView mailView;

		private ViewHolder() {
		}
	}
}
