/*
 * Read-only bank or bank card record. Bank-list items carry only the bank fields, while bound
 * cards also supply id, card number and picture URL.
 */
package com.renlarel.express.activity.my.wallet.bank;

import java.io.Serializable;

/**
 * 银行卡（wallet/findBankCard 的 data 项）；银行列表（wallet/getBankInfoList）的项也用它，只填银行部分
 */
public class MyBankCarkModel implements Serializable {

	private static final long serialVersionUID = -2861538405317325770L;

	private String id;
	private String bankName;
	private String cardNum;
	private String picUrl;
	private String bankId;

	public String getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getBankId() {
		return bankId;
	}
}
