/*
 * Holds one sent-parcel history record as read from a server JSON string. The one-argument
 * parseJSON builds a new instance from keys of the same names. Each field is read as a string
 * except status, which uses optInt rather than the getter used for the other keys. There is no
 * try/catch, so whatever ApiResponse throws reaches the caller unchanged. The two-argument
 * parseJSON always returns null.
 */
package com.renlarel.express.entity;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.JsonEntity;

public class SendHistoryEntity implements Serializable,
		JsonEntity<SendHistoryEntity> {

	private static final long serialVersionUID = -2054030875384214488L;

	private String codAmount;
	private String expWaybillNum;
	private String freight;
	private String netName;
	private String addresseeAddress;
	private String addresseeMobile;
	private String addresseeName;
	private String disposalDesc;
	/**
	 * The only numeric field; the amounts and all the other fields are kept as text exactly as
	 * received.
	 */
	private int status;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCodAmount() {
		return codAmount;
	}

	public void setCodAmount(String codAmount) {
		this.codAmount = codAmount;
	}

	public String getExpWaybillNum() {
		return expWaybillNum;
	}

	public void setExpWaybillNum(String expWaybillNum) {
		this.expWaybillNum = expWaybillNum;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getDisposalDesc() {
		return disposalDesc;
	}

	public void setDisposalDesc(String disposalDesc) {
		this.disposalDesc = disposalDesc;
	}

	public String getAddresseeAddress() {
		return addresseeAddress;
	}

	public void setAddresseeAddress(String addresseeAddress) {
		this.addresseeAddress = addresseeAddress;
	}

	public String getAddresseeMobile() {
		return addresseeMobile;
	}

	public void setAddresseeMobile(String addresseeMobile) {
		this.addresseeMobile = addresseeMobile;
	}

	public String getAddresseeName() {
		return addresseeName;
	}

	public void setAddresseeName(String addresseeName) {
		this.addresseeName = addresseeName;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	@Override
	public SendHistoryEntity parseJSON(String value) throws JSONException {
		// The receiver only parses; it is left unchanged and a new object is returned.
		SendHistoryEntity sbInfo = new SendHistoryEntity();
		ApiResponse response = new ApiResponse(value);
		sbInfo.setCodAmount(response.getString("codAmount"));
		sbInfo.setExpWaybillNum(response.getString("expWaybillNum"));
		sbInfo.setFreight(response.getString("freight"));
		sbInfo.setNetName(response.getString("netName"));
		sbInfo.setAddresseeAddress(response.getString("addresseeAddress"));
		sbInfo.setAddresseeMobile(response.getString("addresseeMobile"));
		sbInfo.setAddresseeName(response.getString("addresseeName"));
		sbInfo.setDisposalDesc(response.getString("disposalDesc"));
		// Read with optInt, unlike the getString calls above.
		sbInfo.setStatus(response.optInt("status"));
		return sbInfo;
	}

	@Override
	public SendHistoryEntity parseJSON(String value, String node)
			throws JSONException {
		return null;
	}
}
