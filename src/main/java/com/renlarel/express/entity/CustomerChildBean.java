/*
 * Serializable read-only record of one contact in a customer group, holding its id and name with
 * no setters.
 */
package com.renlarel.express.entity;

import java.io.Serializable;

/**
 * 客户分组下的一个客户（联系人）
 */
public class CustomerChildBean implements Serializable {

	private static final long serialVersionUID = 4160931468262386517L;

	private long childId;
	private String contactName;

	public long getChildId() {
		return childId;
	}

	public String getContactName() {
		return contactName;
	}
}
