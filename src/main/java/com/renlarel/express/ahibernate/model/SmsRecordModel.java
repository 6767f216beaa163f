package com.renlarel.express.ahibernate.model;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.JsonParseable;

/**
 * 短信记录
 */
public class SmsRecordModel extends BaseModle implements JsonParseable<SmsRecordModel> {

	/**
	 * Keeps the serialized form stable while fields change.
	 */
	private static final long serialVersionUID = -1193867875004043291L;

	/**
	 * 短信接收人手机号</br>
	 */
	private String mobileNum;

	/**
	 * 短信内容</br>
	 */
	private String smsContent;

	/**
	 * 发送时间</br>
	 */
	private long sendTime;
	
	/**
	 * 短信ID<br/>
	 */
	private String smsId;

	/**
	 * @return the mobileNum
	 */
	public String getMobileNum() {
		return mobileNum;
	}

	/**
	 * @param mobileNum the mobileNum to set
	 */
	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	/**
	 * @return the smsContent
	 */
	public String getSmsContent() {
		return smsContent;
	}

	/**
	 * @param smsContent the smsContent to set
	 */
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	/**
	 * @return the sendTime
	 */
	public long getSendTime() {
		return sendTime;
	}

	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * @return the smsId
	 */
	public String getSmsId() {
		return smsId;
	}

	/**
	 * @param smsId the smsId to set
	 */
	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	/**
	 * Reads with get calls rather than the opt calls used in ParcelModel. Any exception, whatever
	 * its type, is rethrown as a JSONException that carries only the message.
	 */
	@Override
	public SmsRecordModel parseJSON(String json) throws JSONException {
		SmsRecordModel model = new SmsRecordModel();
		try {
			ApiResponse response = new ApiResponse(json);
			model.setMobileNum(response.getString("receiverMobile"));
			model.setSmsContent(response.getString("smsContent"));
			// The send time is read from the key "createdTime".
			model.setSendTime(response.getLong("createdTime"));
			model.setSmsId(response.getString("smsId"));
		} catch (Exception e) {
			throw new JSONException(e.getMessage());
		}
		return model;
	}

	/**
	 * Always returns null; lastTime is ignored.
	 */
	@Override
	public SmsRecordModel parseJSON(String json, String lastTime)
			throws JSONException {
		return null;
	}

}
