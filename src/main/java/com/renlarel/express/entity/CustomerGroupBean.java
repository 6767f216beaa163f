/*
 * Holds one named group of CustomerChildBean entries with an id, a display order and a flag saying
 * whether the group may be removed. setIdEx and setGroupNameEx give a fixed set of names preset
 * orders and make those groups non-removable. Children sit in one ArrayList that callers can read,
 * replace or edit by position or by child id. The group doubles as the Comparator for its
 * children, so orderChildren sorts them in place by the pinyin of each contact name's first
 * character.
 */
package com.renlarel.express.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CustomerGroupBean implements Serializable,Comparator<CustomerChildBean> {
	
	
	private static final long serialVersionUID = 7293705318690643154L;
	private long groupId;
	private String groupName;
	private ArrayList<CustomerChildBean> mChildren;
	private boolean canRemove=true;
	private int groupOrder;
	public CustomerGroupBean() {
		super();
		mChildren = new ArrayList<CustomerChildBean>();
	}
	
	/**
	 * Copies id, name and canRemove but shares the children list with the source, so edits through
	 * either object show in both; groupOrder is left at 0.
	 */
	public CustomerGroupBean(CustomerGroupBean t){
		this.groupId = t.groupId;
		this.groupName = t.groupName;
		this.canRemove = t.canRemove;
		this.mChildren = t.mChildren;
	}

	public ArrayList<CustomerChildBean> getChildren() {
		return mChildren;
	}


	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	/**
	 * Only id 0 renames the group to "未分组", giving order 100 and canRemove false; other ids only
	 * store the id.
	 */
	public void setIdEx(long groupId) {
		this.groupId = groupId;
		if (groupId == 0) {
			setGroupNameEx("未分组");
		}
	}
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * Known names set an order between 75 and 105 and clear canRemove, e.g. "全部" gives 105.
	 * Unknown names leave order and canRemove as they were, and a null name throws on equals.
	 */
	public void setGroupNameEx(String groupName) {
		setGroupName(groupName);
		if (groupName.equals("未分组")) {
			setGroupOrder(100);
			setCanRemove(false);
		}else if(groupName.equals("本站快递员")){
			setGroupOrder(95);
			setCanRemove(false);
		}else if(groupName.equals("快递员")){
			setGroupOrder(90);
			setCanRemove(false);
		}else if(groupName.equals("电商组")){
			setGroupOrder(85);
			setCanRemove(false);
		}else if(groupName.equals("企业组")){
			setGroupOrder(80);
			setCanRemove(false);
		}else if(groupName.equals("个人组")){
			setGroupOrder(75);
			setCanRemove(false);
		}else if(groupName.equals("全部")){
			setGroupOrder(105);
			setCanRemove(false);
		}
	}
	public CustomerChildBean getChild(int childPosition) {
		return mChildren == null ? null : mChildren.get(childPosition);
	}

	public void addChild(CustomerChildBean child) {
		if (mChildren != null)	mChildren.add(child);
	}
	/**
	 * An out-of-range position, including -1, is reported as false rather than throwing.
	 */
	public boolean removeChild(int childPosition) {
		boolean isRemove = false;
		if (childPosition < mChildren.size() && childPosition >= 0) {
			mChildren.remove(childPosition);
			isRemove = true;
		}
		return isRemove;
	}
	
	/**
	 * Stops at the first child with a matching id; if none matches, -1 is passed on and the result
	 * is false.
	 */
	public boolean removeChild(long childId) {
		int childPosition = -1;
		for (int i = 0; i < mChildren.size(); i++) {
			if (getChild(i).getChildId() == childId) {
				childPosition = i;
				break;
			}
		}
		return removeChild(childPosition);
	}
	
	public void setChild(int childPosition, CustomerChildBean child) {
		if (mChildren != null)	mChildren.set(childPosition, child);
	}

	/**
	 * Removes rather than sets; a negative position passes the size check and ArrayList.remove
	 * throws.
	 */
	public void setChild(int childPosition) {
		if(childPosition < mChildren.size()) {
			mChildren.remove(childPosition);
		}
	}

	/**
	 * Removes the first element equal to child according to CustomerChildBean.equals.
	 */
	public void setChild(CustomerChildBean child) {
		mChildren.remove(child);
	}

	public void setChildren(ArrayList<CustomerChildBean> children) {
		mChildren = children;
	}

	public boolean isCanRemove() {
		return canRemove;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	public int getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(int groupOrder) {
		this.groupOrder = groupOrder;
	}
	
	public void orderChildren(){
		if (mChildren!=null) {
			Collections.sort(mChildren,this);
		}
	}
	
	public int size(){
		return mChildren.size();
	}
	
	/**
	 * Adds the other group's children after the current ones, sharing the same child objects.
	 */
	public void clone(CustomerGroupBean t){
		for (int i = 0; i < t.size(); i++) {
			this.mChildren.add(t.getChild(i));
		}
	}
	
	/**
	 * Only the first character of each contact name decides the order, so names with the same
	 * initial compare equal; an empty name throws from charAt. Characters pinyin4j cannot read
	 * return null, map to "" and sort ahead of Chinese initials.
	 */
	@Override
	public int compare(CustomerChildBean lhs, CustomerChildBean rhs) {
		char c1 = lhs.getContactName().charAt(0);
		char c2 = rhs.getContactName().charAt(0);
		
		String result1 = concatPinyinStringArray(PinyinHelper.toHanyuPinyinStringArray(c1));
		String result2 = concatPinyinStringArray(PinyinHelper.toHanyuPinyinStringArray(c2));
		
		return result1.compareTo(result2);
	}
	
	/**
	 * Concatenates all readings returned for the character; null or empty arrays yield "".
	 */
	private String concatPinyinStringArray(String[] pinyinArray) {
		StringBuffer pinyinSbf = new StringBuffer();
		if ((pinyinArray != null) && (pinyinArray.length > 0)) {
			for (int i = 0; i < pinyinArray.length; i++) {
				pinyinSbf.append((pinyinArray[i]));
			}
		}
		return pinyinSbf.toString();
	}
	
	public void clear(){
		
		if (mChildren != null) {
			mChildren.clear();
		}
	}
}
