/*
 * Holds one named group of CustomerModel entries with an id, a display order and a flag saying
 * whether the group may be removed. setIdEx and setGroupNameEx map a fixed set of names onto
 * preset orders and mark those groups as not removable. Children live in one ArrayList that
 * callers can read, replace or edit by position or by customer id. The group is also its own
 * Comparator, so orderChildren sorts the list in place by the pinyin of each customer name's first
 * character.
 */
package com.renlarel.express.entity;

import com.renlarel.express.ahibernate.model.CustomerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CustomerGroup implements Serializable,Comparator<CustomerModel> {
	
	private static final long serialVersionUID = 7293705318690643154L;
	private long groupId;
	private String groupName;
	private ArrayList<CustomerModel> mChildren;
	private boolean canRemove=true;
	private int groupOrder;
	public CustomerGroup() {
		super();
		mChildren = new ArrayList<CustomerModel>();
	}
	
	/**
	 * Copies id, name and canRemove but shares the children list, so adding or removing through
	 * either group changes both; groupOrder is left at 0.
	 */
	public CustomerGroup(CustomerGroup group){
		this.groupId = group.groupId;
		this.groupName = group.groupName;
		this.canRemove = group.canRemove;
		this.mChildren = group.mChildren;
	}

	public ArrayList<CustomerModel> getChildren() {
		return mChildren;
	}


	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	/**
	 * Only id 0 triggers naming: it becomes "未分组" with order 100 and canRemove false, while any
	 * other id just stores the id.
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
	 * Recognised names get fixed orders from 75 to 105 and canRemove false; for example "快递员"
	 * gives order 90. Any other name keeps the previous order and canRemove values, and a null
	 * name throws on equals.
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
	public CustomerModel getChild(int childPosition) {
		// A null list gives null, but a position outside the list still throws from ArrayList.get.
		return mChildren == null ? null : mChildren.get(childPosition);
	}

	public void addChild(CustomerModel child) {
		if (mChildren != null)	mChildren.add(child);
	}
	/**
	 * Positions outside 0..size-1 are ignored and reported as false instead of throwing.
	 */
	public boolean removeChild(int childPosition) {
		boolean isRemoved = false;
		if (childPosition < mChildren.size() && childPosition >= 0) {
			mChildren.remove(childPosition);
			isRemoved = true;
		}
		return isRemoved;
	}
	/**
	 * Finds the first child whose customer id equals id; with no match the position stays -1,
	 * which removeChild(int) rejects, so the result is false.
	 */
	public boolean removeChild(long id) {
		int childPosition = -1;
		for (int i = 0; i < mChildren.size(); i++) {
			if (getChild(i).getCustomerId().longValue() == id) {
				childPosition = i;
				break;
			}
		}
		return removeChild(childPosition);
	}

	public void setChild(int childPosition, CustomerModel child) {
		if (mChildren != null)	mChildren.set(childPosition, child);
	}

	/**
	 * Despite its name this removes the child at the position; only the upper bound is checked, so
	 * a negative position makes ArrayList.remove throw.
	 */
	public void setChild(int childPosition) {
		if(childPosition < mChildren.size()) {
			mChildren.remove(childPosition);
		}
	}

	/**
	 * Removes the first child equal to the argument, as judged by CustomerModel.equals.
	 */
	public void setChild(CustomerModel child) {
		mChildren.remove(child);
	}

	public void setChildren(ArrayList<CustomerModel> children) {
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
	 * Appends the other group's children to this list by reference instead of replacing it, so
	 * existing children stay.
	 */
	public void clone(CustomerGroup group){
		for (int i = 0; i < group.size(); i++) {
			this.mChildren.add(group.getChild(i));
		}
	}
	
	/**
	 * Compares only the first character of each name, so names sharing a first character compare
	 * equal and keep their relative order under Collections.sort; an empty name makes charAt
	 * throw. A character with no Hanyu pinyin reading gets null from pinyin4j, becomes "" and so
	 * sorts before every Chinese initial.
	 */
	@Override
	public int compare(CustomerModel lhs, CustomerModel rhs) {

		char c1 = lhs.getCustomerName().charAt(0);
		char c2 = rhs.getCustomerName().charAt(0);

		String result1 = concatPinyinStringArray(PinyinHelper
				.toHanyuPinyinStringArray(c1));
		String result2 = concatPinyinStringArray(PinyinHelper
				.toHanyuPinyinStringArray(c2));

		return result1.compareTo(result2);
	}

	/**
	 * Joins every reading of a polyphonic character in the order pinyin4j returns them, and turns
	 * null or empty input into "".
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
