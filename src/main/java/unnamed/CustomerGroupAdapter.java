/*
 * Feeds an expandable list of customer groups, each holding a list of CustomerModel children.
 * Group rows show the group name with its child count in parentheses and an arrow that follows the
 * expanded state. Child rows show name and phone, with the divider hidden on the last child. The
 * groups list is kept as passed and can be swapped with setGroups, which does not refresh the
 * list; the caller must do that.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.entity.CustomerGroup;

import java.util.ArrayList;

public class CustomerGroupAdapter extends BaseExpandableListAdapter {

	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up here.
	 */
	private ArrayList<CustomerGroup> groups;
	private Context context; // 上下文
	private LayoutInflater inflater; // 系统布局加载器
	/**
	 * Both holder fields are overwritten on every getGroupView or getChildView call and only mean
	 * anything during that call.
	 */
	private GroupViewHolder groupHolder;
	private ChildViewHolder childHolder;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Yields null when the group's child list is null.
		return childAt(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's child list, not the CustomerGroup itself.
		return childrenOf(groupPosition);
	}		
		
	public CustomerGroupAdapter(Context context, ArrayList<CustomerGroup> groups) {
		setGroups(groups);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null child list reports zero children, so the list draws no child rows
		// for it.
		return this.hasChildren(groupPosition) ? 
				groups.get(groupPosition).getChildren().size() : 0;
	}

	private boolean hasChildren(int groupPosition)
	{
		// True only when the child list is non-null; an empty list still counts and gives size 0.
		Boolean ret = false; 
		if(groupPosition <= groups.size()){
			if(groups.get(groupPosition).getChildren() != null){
				ret = true;
			}
		}
		return ret;
	}
	
	
	/**
	 * Can return null when the group has no child list.
	 */
	public ArrayList<CustomerModel> childrenOf(int groupPosition)
	{
		return groups.get(groupPosition).getChildren();
	}
	
	public CustomerModel childAt(int groupPosition, int childPosition){
		return this.hasChildren(groupPosition) ? 
				groups.get(groupPosition).getChildren().get(childPosition) : null;		
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the child position, so children of different groups share ids;
		// hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groups_customer_manage, null);
			groupHolder = new GroupViewHolder();
			groupHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_groupName);
			groupHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_group_icon);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		// Name plus count, e.g. a group "Friends" with 3 children shows "Friends(3)".
		String groupName = groups.get(groupPosition).getGroupName() + "("+ getChildrenCount(groupPosition)+")";
		groupHolder.nameView.setText(groupName);
		// The icon is set in both branches because a recycled group row keeps the last icon it
		// showed.
		if (isExpanded) {
			groupHolder.iconView
					.setBackgroundResource(R.drawable.sanjiao_icon_down);
		} else {
			groupHolder.iconView.setBackgroundResource(R.drawable.sanjiao_icon_sel);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_customer, null);
			childHolder = new ChildViewHolder();
			childHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			childHolder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_item_phone);
			childHolder.lineView = (TextView) convertView
					.findViewById(R.id.tv_line);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		// Visibility is set both ways because a recycled row keeps its old divider state.
		if(isLastChild){
			childHolder.lineView.setVisibility(View.GONE);
		}else{
			childHolder.lineView.setVisibility(View.VISIBLE);
		}
		CustomerModel childModel = groups.get(groupPosition).getChildren().get(childPosition);
		childHolder.nameView.setText(childModel.getCustomerName());
		childHolder.phoneView.setText(childModel.getCustomerTel());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}

	static class ChildViewHolder {
		public TextView nameView;
		public TextView phoneView;
		public TextView lineView;
	}

	public ArrayList<CustomerGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<CustomerGroup> groups) {
		this.groups = groups;
	}

}
