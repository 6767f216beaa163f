/*
 * Maps an SMS template to the SMS_TEMPLATE table by way of @Table and @Column annotations, and
 * takes any common columns from BaseModle. Each column name comes from its annotation, not its
 * field name, so smsContent maps to CONTENT and creatTime to CREAT_TIME.
 */
package com.renlarel.express.entity;

import com.renlarel.express.ahibernate.model.BaseModle;

import unnamed.Column;
import unnamed.Table;

@Table(name = "SMS_TEMPLATE")
public class SmsTemplate extends BaseModle {

	private static final long serialVersionUID = -1502435679437114938L;
	
	@Column(name = "CONTENT")
    private String smsContent;
	
	@Column(name = "MEMBER_ID")
    private long memberId;
	
	@Column(name = "CREAT_TIME")
    private long creatTime;

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	/**
	 * A static getter that exposes the serialization id held in serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}
	
}
