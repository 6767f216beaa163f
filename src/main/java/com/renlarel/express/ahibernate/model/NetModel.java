/*
 * Describes one network point mapped to NET_INFO and builds it from an API response. The
 * nine-argument constructor sets every mapped field at once, while parseJSON fills six of them
 * from top-level keys of the response and forces isCommonUsed to false. isCommonUseExpress offers
 * a name-based test that matches five fixed substrings.
 */
package com.renlarel.express.ahibernate.model;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.Ignore;
import unnamed.JsonParser;
import unnamed.Table;

/**
 * 网点
 */
@Table(name = "NET_INFO")
public class NetModel extends BaseModle implements JsonParser<NetModel> {



	private static final long serialVersionUID = -4295624054563380893L;

	@Column(name = "NET_ID")
	@Ignore
	private long netId;

	@Column(name = "NET_NAME")
	private String netName;

	@Column(name = "NET_NUM")
	private String netNum;




	@Column(name = "NET_FIRST_LETTER")
	private String firstLetter;

	@Column(name = "LOGO_URL")
	private String logoUrl;

	@Column(name = "NET_TEL")
	private String netTel;



	@Column(name = "IS_COMMON_USED")
	private boolean isCommonUsed;

	@Column(name = "VERIFY_CODE_FLAG")
	private boolean verifyCodeFlag;

	/**
	 * Public and also exposed through a getter and setter; parseJSON never sets it, so parsed
	 * models keep null.
	 */
	@Column(name = "KUAI_CODE")
	public String kuaiCode;
	
	public NetModel(){}
	
	public NetModel(long netId,String netName,String netNum,String firstLetter,String logoUrl,String netTel,boolean isCommonUsed,boolean verifyCodeFlag,String kuaiCode){
		this.netId = netId;
		this.netName = netName;
		this.netNum = netNum;
		this.firstLetter = firstLetter;
		this.logoUrl = logoUrl;
		this.netTel = netTel;
		this.isCommonUsed = isCommonUsed;
		this.verifyCodeFlag = verifyCodeFlag;
		this.kuaiCode = kuaiCode;
	}

	public long getNetId() {
		return netId;
	}

	public void setNetId(long netId) {
		this.netId = netId;
	}




	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}


	public String getNetNum() {
		return netNum;
	}

	public void setNetNum(String netNum) {
		this.netNum = netNum;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getNetTel() {
		return netTel;
	}

	public void setNetTel(String netTel) {
		this.netTel = netTel;
	}



	public boolean isCommonUsed() {
		return isCommonUsed;
	}

	public void setCommonUsed(boolean isCommonUsed) {
		this.isCommonUsed = isCommonUsed;
	}

	public boolean isVerifyCodeFlag() {
		return verifyCodeFlag;
	}

	public void setVerifyCodeFlag(boolean verifyCodeFlag) {
		this.verifyCodeFlag = verifyCodeFlag;
	}

	public String getKuaiCode() {
		return kuaiCode;
	}

	public void setKuaiCode(String kuaiCode) {
		this.kuaiCode = kuaiCode;
	}



	@Override
	public String toString() {
		// Leaves out isCommonUsed and verifyCodeFlag.
		return "NetModel [netId=" + netId + ", netName=" + netName
				+ ", netNum=" + netNum + ", type="
				+ ", firstLetter=" + firstLetter + ", logoUrl="
				+ logoUrl + ", netTel=" + netTel
				+ ",kuaiCode="+kuaiCode+"]";
	}


	@Override
	public NetModel parseJSON(String json) throws JSONException {


		NetModel netModel = new NetModel();
		// Tests the raw text for error keys before parsing; the thrown exception carries the
		// response's message field.
		if(json.contains("errCode") || json.contains("subErrCode")) {
			throw new JSONException(new ApiResponse(json).getString("message"));
		}


		try {

			ApiResponse response = new ApiResponse(json);

			// Keys differ from field names: netTel is read from compTel and logoUrl from url,
			// while verifyCodeFlag and kuaiCode stay at false and null.
			netModel.setNetId(response.getLong("netId"));

			netModel.setNetName(response.getString("netName"));
			netModel.setCommonUsed(false);
			netModel.setNetTel(response.getString("compTel"));
			netModel.setNetNum(response.getString("netNum"));
			netModel.setFirstLetter(response.getString("firstLetter"));
			netModel.setLogoUrl(response.getString("url"));

			return netModel;
		} catch (RuntimeException e) {
			// Any runtime or JSON failure is rethrown as a new JSONException carrying only the
			// message.
			throw new JSONException(e.getMessage());
		} catch (JSONException e) {

			throw new JSONException(e.getMessage());

		}
	}

	/**
	 * 是否是常用公司（string匹配）
	 */
	private boolean isCommonUseExpress(String netName){


		// Substring test, so a name containing any of the five fixed strings counts as common; a
		// null name throws NullPointerException.
		if(netName.contains("EMS") || netName.contains("顺丰") || netName.contains("圆通") || netName.contains("韵达") || netName.contains("中通")){
			return true;
		}else{
			return false;
		}

	}

	@Override
	public NetModel parseJSON(String json, String Status)
			throws JSONException {
		// Ignores both arguments and always returns null.
		return null;
	}


}
