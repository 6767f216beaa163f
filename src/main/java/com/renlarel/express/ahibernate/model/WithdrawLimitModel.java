/*
 * WithdrawLimitModel is a Serializable holder for withdrawal limits and totals, with amounts kept
 * as strings exactly as given, one boolean flag, and a toString that prints every field.
 */
package com.renlarel.express.ahibernate.model;

import java.io.Serializable;

public class WithdrawLimitModel implements Serializable {

	private static final long serialVersionUID = 694609997271589691L;
	/**
	 * Limits are strings, so comparing them with an amount needs parsing first; no number checks
	 * happen here.
	 */
	private String upperLimit;
	private String lowerLimit;
	private boolean isWithding;
	private String withdrawTotal;
	private String withdrawSuccess;

	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}

	public String getUpperLimit() {
		return upperLimit;
	}

	public void setLowerLimit(String lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public String getLowerLimit() {
		return lowerLimit;
	}

	public void setIsWithding(boolean isWithding) {
		this.isWithding = isWithding;
	}

	public boolean getIsWithding() {
		return isWithding;
	}

	public void setWithdrawTotal(String withdrawTotal) {
		this.withdrawTotal = withdrawTotal;
	}

	public String getWithdrawTotal() {
		return withdrawTotal;
	}

	public void setWithdrawSuccess(String withdrawSuccess) {
		this.withdrawSuccess = withdrawSuccess;
	}

	public String getWithdrawSuccess() {
		return withdrawSuccess;
	}

	@Override
	public String toString() {
		// Null fields print as "null".
		return "-----WithdrawLimitModel [upperLimit=" + upperLimit + ", lowerLimit=" + lowerLimit + ", isWithding="
				+ isWithding + ", withdrawTotal=" + withdrawTotal + ", withdrawSuccess=" + withdrawSuccess + "]";
	}

}
