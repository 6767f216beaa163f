/*
 * Records whether the member has bound a bank card and whether they have bound WeChat for
 * withdrawals; both flags are false until set.
 */
package com.renlarel.express.ahibernate.model;

import java.io.Serializable;

/**
 * 提现账户绑定情况（okdiAccountInfo/isHaveBankOrWechat 的 data）
 */
public class WithdrawalAccountsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 是否已绑定银行卡 */
	private boolean isBackCardBinding;
	/** 是否已绑定微信 */
	private boolean isWechatBinding;

	/**
	 * Getter and setter names keep the fields' "is" prefix, e.g. getIsBackCardBinding.
	 */
	public boolean getIsBackCardBinding() {
		return isBackCardBinding;
	}

	public void setIsBackCardBinding(boolean isBackCardBinding) {
		this.isBackCardBinding = isBackCardBinding;
	}

	public boolean getIsWechatBinding() {
		return isWechatBinding;
	}

	public void setIsWechatBinding(boolean isWechatBinding) {
		this.isWechatBinding = isWechatBinding;
	}
}
