/*
 * Serializable holder for a contact's mobile, landline and company numbers, each a plain getter
 * and setter pair.
 */
package com.renlarel.express.entity;

import java.io.Serializable;

/**
 * 联系人的电话：手机、座机、单位电话
 */
public class PhoneNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobileNumber;
	private String landLine;
	private String companyNumber;

	/**
	 * The no-argument constructor leaves all three numbers null until set.
	 */
	public PhoneNumber() {
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getLandLine() {
		return landLine;
	}

	public void setLandLine(String landLine) {
		this.landLine = landLine;
	}

	public String getCompanyNumber() {
		return companyNumber;
	}

	public void setCompanyNumber(String companyNumber) {
		this.companyNumber = companyNumber;
	}
}
