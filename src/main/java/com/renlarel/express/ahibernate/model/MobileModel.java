/*
 * Holds a mobile number and a bill number mapped to the SEND_MOBILE table, plus two plain fields
 * for in-memory use.
 */
package com.renlarel.express.ahibernate.model;

import unnamed.Column;
import unnamed.Ignore;
import unnamed.Table;

/**
 * 手机号码
 */
@Table(name = "SEND_MOBILE")
public class MobileModel extends BaseModle {
	
	
	@Column(name = "MOBILE_NUM")
	@Ignore
	private String mobile;
	
	@Column(name = "BILL_NUM")
	private String billNum;
	
	private boolean isMobileNum = false;
	
	/**
	 * Starts at 1 rather than 0; neither this field nor isMobileNum has a Column annotation, so
	 * only mobile and billNum carry column names.
	 */
	private int mobileCount = 1;

	private static final long serialVersionUID = -6420528328163157578L;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBillNum() {
		return billNum;
	}

	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}

	public boolean isMobileNum() {
		return isMobileNum;
	}

	public void setMobileNum(boolean isMobileNum) {
		this.isMobileNum = isMobileNum;
	}

	public int getMobileCount() {
		return mobileCount;
	}

	public void setMobileCount(int mobileCount) {
		this.mobileCount = mobileCount;
	}
	
}
