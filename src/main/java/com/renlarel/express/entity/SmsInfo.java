/*
 * Holds the data for one SMS send: text content, template id, net ids, bill numbers, mobile
 * numbers, task ids and a list of recipients. Two accessor pairs read and write the same
 * smsContent field. The recipient list starts empty, but setVpList can replace it with any list,
 * including null.
 */
package com.renlarel.express.entity;

import com.renlarel.express.activity.MassSendSmsActivity;

import java.util.ArrayList;

public class SmsInfo {
	
	private String smsContent;
	/**
	 * Stays 0 until setTemplateId is called.
	 */
	private long templateId = 0;
	private String netIds;
	private String billNums;
	private String mobileNums;
	private String taskIds;
	private ArrayList<MassSendSmsActivity.RecipientList.Recipient> vpList = new ArrayList<MassSendSmsActivity.RecipientList.Recipient>();

	public ArrayList<MassSendSmsActivity.RecipientList.Recipient> getVpList() {
		return vpList;
	}

	public void setVpList(ArrayList<MassSendSmsActivity.RecipientList.Recipient> vpList) {
		this.vpList = vpList;
	}

	public String getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
	}

	/**
	 * Alias of getSmsContent: both pairs share smsContent, so a call to either setter replaces the
	 * value seen by both getters.
	 */
	public String getSmsTemplate() {
		return smsContent;
	}

	public void setSmsTemplate(String smsContent) {
		this.smsContent = smsContent;
	}
	
	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getNetIds() {
		return netIds;
	}

	public void setNetIds(String netIds) {
		this.netIds = netIds;
	}

	public String getBillNums() {
		return billNums;
	}

	public void setBillNums(String billNums) {
		this.billNums = billNums;
	}

	public String getMobileNums() {
		return mobileNums;
	}

	public void setMobileNums(String mobileNums) {
		this.mobileNums = mobileNums;
	}

}
