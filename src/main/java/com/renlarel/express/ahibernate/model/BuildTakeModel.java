/*
 * Holds one pickup task annotated for the BUILD_TAKE table: sender details, creation time, total
 * amount, the count of items already taken and a task receipt id. It also carries a single
 * ParcelModel and a list of parcels, neither of which is annotated as a column. parseJSON reads a
 * flat response object into a new instance, and several JSON keys differ from the field names they
 * fill.
 */
package com.renlarel.express.ahibernate.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParsable;
import unnamed.PrimaryKey;
import unnamed.StringUtils;
import unnamed.Table;

/**
 * The String field Id is the primary key, so two tasks with the same Id share that key.
 */
@Table(name = "BUILD_TAKE")
public class BuildTakeModel extends BaseModle implements JsonParsable<BuildTakeModel> {

	private static final long serialVersionUID = -159846331070338944L;

	/**
	 * 自定义Id
	 */
	@Column(name = "KEY_ID")
	@PrimaryKey
	private String Id;

	/**
	 * 发件人地址
	 */
	@Column(name = "SEND_ADDR")
	private String sendAddress;

	/**
	 * 发件人详细地址
	 */
	@Column(name = "SEND_DETAIL_ADDR")
	private String sendDetailAddr;

	/**
	 * 发件人姓名
	 */
	@Column(name = "SEND_NAME")
	private String sendName;

	/**
	 * 发件人手机
	 */
	@Column(name = "SEND_MOBILE")
	private String sendMobile;

	/**
	 * 发件地址Id
	 */
	@Column(name = "SEND_ADDR_ID")
	private long sendAddrId;

	/**
	 * 揽件创建时间
	 */
	@Column(name = "CREAT_TIME")
	private long creatTime;
	
	/**
	 * 揽件总金额
	 */
	@Column(name = "TOTAL_AMOUNT")
	private String totalAmount;

	/**
	 * 已揽件总数量
	 */
	@Column(name = "TAKE_COUNT")
	private int takeCount;

	/**
	 * 揽件任务单号(ID)
	 */
	@Column(name = "RECEIPT_ID")
	private String receiptId;

	/**
	 * 快递实体类
	 */
	private ParcelModel parcelModel;

	/**
	 * 快递数组
	 */
	private List<ParcelModel> parcelList = new ArrayList<ParcelModel>();

	/*************************************Set/Get*************************************/

	/**
	 * 获取Id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * 定义Id
	 */
	public void setId(String pId) {
		Id = pId;
	}

	/**
	 * 获取发件人姓名
	 */
	public String getSendName() {
		return sendName;
	}

	/**
	 * 设置发件人姓名
	 */
	public void setSendName(String pSendName) {
		sendName = pSendName;
	}

	/**
	 * 获取发件人地址
	 */
	public String getSendAddress() {
		return sendAddress;
	}

	/**
	 * 设置发件人地址
	 */
	public void setSendAddress(String pSendAddress) {
		sendAddress = pSendAddress;
	}

	/**
	 * 获取发件人手机
	 */
	public String getSendMobile() {
		return sendMobile;
	}

	/**
	 * 设置发件人手机
	 */
	public void setSendMobile(String pSendMobile) {
		sendMobile = pSendMobile;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}

	/**
	 * 获取已揽件总数量
	 */
	public int getTakeCount() {
		return takeCount;
	}

	/**
	 * 设置已揽件总数量
	 */
	public void setTakeCount(int pTakeCount) {
		takeCount = pTakeCount;
	}

	/**
	 * 获取揽件任务单号
	 */
	public String getReceiptId() {
		return receiptId;
	}

	/**
	 * 设置揽件任务单号
	 */
	public void setReceiptId(String pReceiptId) {
		receiptId = pReceiptId;
	}

	/**
	 * 获取快递对象
	 */
	public ParcelModel getParcelModel() {
		return parcelModel;
	}

	/**
	 * 设置快递对象
	 */
	public void setParcelModel(ParcelModel pParcelModel) {
		parcelModel = pParcelModel;
	}

	/**
	 * 获取快递数组
	 */
	public List<ParcelModel> getParcelList() {
		// Returns the list itself, not a copy; it starts as an empty ArrayList, so edits made
		// through it change this task.
		return parcelList;
	}

	/**
	 * 设置快递数组
	 */
	public void setParcelList(List<ParcelModel> pParcelList) {
		// Replaces the list reference outright, so passing null leaves getParcelList returning
		// null.
		parcelList = pParcelList;
	}

	/**
	 * 获取发件人详细地址
	 */
	public String getSendDetailAddr() {
		return sendDetailAddr;
	}

	/**
	 * 设置发件人详细地址
	 */
	public void setSendDetailAddr(String pSendDetailAddr) {
		sendDetailAddr = pSendDetailAddr;
	}

	/**
	 * 获取发件地址Id
	 */
	public long getSendAddrId() {
		return sendAddrId;
	}

	/**
	 * 设置发件地址Id
	 */
	public void setSendAddrId(long pSendAddrId) {
		sendAddrId = pSendAddrId;
	}
	
	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * 解析JSON对象为BuildTakeModel
	 */
	@Override
	public BuildTakeModel parseJSON(String pResult) throws JSONException {
		// Fills a new instance; the receiver's own fields stay untouched.
		BuildTakeModel result = new BuildTakeModel();
		try {
			ApiResponse rootResponse = new ApiResponse(pResult);
			result.setId(rootResponse.getString("Id"));
			result.setSendAddress(rootResponse.getString("sendAddress"));
			// The "sendAddressMsg" key feeds the detail address, while "sendAddress" feeds the
			// plain address.
			result.setSendDetailAddr(rootResponse.getString("sendAddressMsg"));
			result.setSendMobile(rootResponse.getString("sendMobile"));
			// "taskCount" is read as a string and converted by StringUtils.toInt before being
			// stored as the taken count.
			result.setTakeCount(StringUtils.toInt(rootResponse.getString("taskCount")));
			result.setSendName(rootResponse.getString("sendName"));
			// The "time" key becomes creatTime as a long.
			result.setCreatTime(rootResponse.getLong("time"));
			result.setReceiptId(rootResponse.getString("receiptId"));
			// "freight" is kept as a string in totalAmount, with no numeric parsing.
			result.setTotalAmount(rootResponse.getString("freight"));
		} catch (Exception e) {
			// Every exception from the reads above is rewrapped as a JSONException with only its
			// message.
			throw new JSONException(e.getMessage());
		}
		return result;
	}

	@Override
	public BuildTakeModel parseJSON(String pResult, String pMark) throws JSONException {
		// The two-argument form always returns null.
		return null;
	}

}
