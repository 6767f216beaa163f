/*
 * Task describes one pickup or delivery job as a row of the TASK_INFO table, with each persisted
 * field tied to a column by @Column and the row keyed by taskId. parseJSON is the way in from the
 * server: it reads one JSON object through ApiResponse, turns numeric strings into long, int or
 * short with StringUtils, and returns a new Task rather than filling this one. Identity rests on
 * taskId alone, which equals and hashCode share, so tasks can be matched in sets and maps across
 * fresh parses. The parcel list, the single parcel and the checked flag carry no @Column and hold
 * state kept only on the object.
 */
package com.renlarel.express.ahibernate.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParser;
import unnamed.PrimaryKey;
import unnamed.StringUtils;
import unnamed.Table;

@Table(name = "TASK_INFO")
public class Task extends BaseModle implements Serializable,
		JsonParser<Task> {
	private static final long serialVersionUID = 1L;
	/**
	 * 没有异常
	 */
	public static final String SIGN_NORMAL = "0";
	/**
	 * 无法取件,客户拒绝
	 */
	public static final String CANCEL_CUSTOMER_REFUSE = "1";
	/**
	 * 无法取件,电话无人接听
	 */
	public static final String CANCEL_NOT_CONTACT = "2";
	/**
	 * 无法取件,其他原因
	 */
	public static final String CANCEL_ELSE_CAUSE = "3";
	/**
	 * 订单超出公司服务范围
	 */
	public static final String CANCEL_OVER_SCOPE = "12";
	public static final String CANCEL_BUSY = "13";
	/**
	 * 查询订单所有状态，包括未完成和已完成
	 */
	public final static short STATUS_ALL = 0;
	/**
	 * 查询未完成订单
	 */
	public final static short STATUS_UNFINISHED = 1;
	/**
	 * 查询已完成但未审核的订单
	 */
	public final static short STATUS_FINISHED = 2;

	/**
	 * TYPE_ALL is 3, so it cannot be confused with TYPE_TAKE (0) or TYPE_SEND (1).
	 */
	public final static short TYPE_ALL = 3;
	public final static short TYPE_TAKE = 0;
	public final static short TYPE_SEND = 1;
	public static final int TASK_SOURCE_1 = 1;
	public static final int TASK_SOURCE_2 = 2;
	public static final int TASK_SOURCE_3 = 3;
	public static final int TASK_SOURCE_4 = 4;
	public static final int TASK_SOURCE_5 = 5;

	@Column(name = "TASK_ID")
	@PrimaryKey
	private long taskId; // 唯一标识
	@Column(name = "KEY_ID")
	private long ID; // 快件ID
	@Column(name = "TASK_TYPE")
	private short task_type; // 任务类型
	@Column(name = "CREATE_TIME")
	private long create_time; // 创建时间
	@Column(name = "COMP_ID")
	private long compId; // 快递公司Id
	@Column(name = "COMP_NAME")
	private String coopCompName; // 合作公司名称
	@Column(name = "BILL_NUM")
	private String billNum;// 平台运单号
	@Column(name = "ST_FREIGHT")
	private int shouldTotalFreight;// 运费
	@Column(name = "STG_AMOUNT")
	private int shouldTotalGoodsAmount;// 代收货款
	@Column(name = "PARCEL_IDS")
	private String parcelIds;// parcelIds
	@Column(name = "MEMO")
	private String memo; // 取派件要求
	/**
	 * linkman_address and detailAddress start as "" while the other strings start null, so only
	 * these two are non-null on a Task that was never filled.
	 */
	@Column(name = "ADDR")
	private String linkman_address = ""; // 联系人地址
	@Column(name = "MOBILE")
	private String linkman_mobile; // 联系人手机号码
	@Column(name = "TEL")
	private String linkman_tel; // 联系人电话号码
	@Column(name = "LNG")
	private double longitude; // 经度
	@Column(name = "LAT")
	private double latitude; // 纬度
	@Column(name = "DIS")
	private double distance;
	@Column(name = "PAR_COUNT")
	private int parcel_count;
	@Column(name = "NAME")
	private String linkman_name;
	@Column(name = "TASK_STATUS")
	private short task_status;
	/**
	 * 0 by default; read and written through two accessor pairs, isSendSms/setSendSms and
	 * getIsSendSms/setIsSendSms, which share this one field.
	 */
	@Column(name = "SEND_SMS_FLAG")
	private int isSendSms = 0; // 是否发送短信，默认不发送
	@Column(name = "DETAIL_ADDR")
	private String detailAddress = "";// 详细地址
	@Column(name = "ADDR_ID")
	private long addrId; // 地址ID
	@Column(name = "TASK_FLAG")
	private int task_flag;// 任务标识（0：未签回单，1：已签回单）
	@Column(name = "TASK_SOURCE")
	private int task_source;// 任务来源

	// 快递员批量派件
	private List<ParcelModel> parcels = new ArrayList<ParcelModel>();
	private ParcelModel parcel;

	private boolean checked = false; // 是否选择

	public ParcelModel getParcel() {
		return parcel;
	}

	public void setParcel(ParcelModel parcel) {
		this.parcel = parcel;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getLinkman_address() {
		return linkman_address;
	}

	public void setLinkman_address(String linkman_address) {
		this.linkman_address = linkman_address;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	/**
	 * Returns the int stored in isSendSms, the same value getIsSendSms gives, not a boolean.
	 */
	public int isSendSms() {
		return isSendSms;
	}

	public void setSendSms(int isSendSms) {
		this.isSendSms = isSendSms;
	}

	public String getLinkman_mobile() {
		return linkman_mobile;
	}

	public void setLinkman_mobile(String linkman_mobile) {
		this.linkman_mobile = linkman_mobile;
	}

	public String getLinkman_tel() {
		return linkman_tel;
	}

	public void setLinkman_tel(String linkman_tel) {
		this.linkman_tel = linkman_tel;
	}

	public String getLinkman_name() {
		return linkman_name;
	}

	public void setLinkman_name(String linkman_name) {
		this.linkman_name = linkman_name;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public long getAddrId() {
		return addrId;
	}

	public void setAddrId(long addrId) {
		this.addrId = addrId;
	}

	public short getTask_type() {
		return task_type;
	}

	public void setTask_type(short task_type) {
		this.task_type = task_type;
	}

	public int getParcel_count() {
		return parcel_count;
	}

	public void setParcel_count(int parcel_count) {
		this.parcel_count = parcel_count;
	}

	public short getTask_status() {
		return task_status;
	}

	public void setTask_status(short task_status) {
		this.task_status = task_status;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getIsSendSms() {
		return isSendSms;
	}

	public void setIsSendSms(int isSendSms) {
		this.isSendSms = isSendSms;
	}

	/**
	 * Hands out the live list, so callers that add or remove parcels change this Task.
	 */
	public List<ParcelModel> getParcels() {
		return parcels;
	}

	public void setParcels(List<ParcelModel> parcels) {
		this.parcels = parcels;
	}

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public int getTask_flag() {
		return task_flag;
	}

	public void setTask_flag(int task_flag) {
		this.task_flag = task_flag;
	}

	public int getTask_source() {
		return task_source;
	}

	public void setTask_source(int task_source) {
		this.task_source = task_source;
	}

	public long getCompId() {
		return compId;
	}

	public void setCompId(long compId) {
		this.compId = compId;
	}

	public String getCoopCompName() {
		return coopCompName;
	}

	public void setCoopCompName(String coopCompName) {
		this.coopCompName = coopCompName;
	}

	public String getBillNum() {
		return billNum;
	}

	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}

	public int getShouldTotalFreight() {
		return shouldTotalFreight;
	}

	public void setShouldTotalFreight(int shouldTotalFreight) {
		this.shouldTotalFreight = shouldTotalFreight;
	}

	public int getShouldTotalGoodsAmount() {
		return shouldTotalGoodsAmount;
	}

	public void setShouldTotalGoodsAmount(int shouldTotalGoodsAmount) {
		this.shouldTotalGoodsAmount = shouldTotalGoodsAmount;
	}

	public String getParcelIds() {
		return parcelIds;
	}

	public void setParcelIds(String parcelIds) {
		this.parcelIds = parcelIds;
	}

	/**
	 * 统计带有运单号的包裹数量
	 */
	public int getBillNumCount(List<ParcelModel> parcels) {
		// Counts entries of the list passed in, not the parcels field; e.g. three parcels with
		// waybill numbers "A1", "" and null give 1, since TextUtils.isEmpty treats both null and
		// "" as empty.
		int counter = 0;
		// A null or empty list returns 0 without looping.
		if (parcels == null || parcels.size() <= 0) {
			return counter;
		}
		for (int i = 0; i < parcels.size(); i++) {
			if (!TextUtils.isEmpty(parcels.get(i).getExpWaybillNum())) {
				++counter;
			}
		}
		return counter;
	}

	@Override
	public Task parseJSON(String json) throws JSONException {
		// Builds a fresh Task; the receiver only gives access to the parser, and its own fields
		// are left untouched.
		Task task = new Task();
		try {
			ApiResponse response = new ApiResponse(json);
			task.setAddrId(StringUtils.toLong(response.getString("contactAddressId")));
			task.setDetailAddress(response.getString("AddressMsg"));
			task.setLinkman_address(response.getString("contactAddress"));
			task.setLinkman_mobile(response.getString("contactMobile"));
			task.setLinkman_tel(response.getString("contactTel"));
			task.setCreate_time(StringUtils.toLong(response.getString("createTime")));
			task.setID(StringUtils.toLong(response.getString("id")));
			task.setTaskId(StringUtils.toLong(response.getString("taskId")));
			task.setLinkman_name(response.getString("contactName"));
			task.setMemo(response.getString("appointDesc"));
			// taskType is narrowed from int to short, so values outside -32768..32767 wrap around.
			task.setTask_type((short) StringUtils.toInt(response.getString("taskType")));
			task.setBillNum(response.getString("expWayBillNum"));
			task.setShouldTotalFreight(StringUtils.toInt(response.getString("freight")));
			task.setShouldTotalGoodsAmount(StringUtils.toInt(response.getString("codAmount")));
			// parcelId alone is read with optString; every other key uses getString.
			task.setParcelIds(response.optString("parcelId"));
			task.setTask_source(StringUtils.toInt(response.getString("taskSource")));
			task.setTask_flag(StringUtils.toInt(response.getString("taskFlag")));
			task.setTask_source(StringUtils.toInt(response.getString("taskSource")));
			// A count of zero or less becomes 1, so each parsed task claims at least one parcel;
			// e.g. "0" or "-2" give 1, while "3" gives 3.
			if (StringUtils.toInt(response.getString("parEstimateCount")) <= 0) {
				task.setParcel_count(1);
			} else {
				task.setParcel_count(StringUtils.toInt(response.getString("parEstimateCount")));
			}

		} catch (Exception e) {
			// Any exception from ApiResponse or the conversions leaves as a JSONException carrying
			// only the original message; the original exception is not attached as its cause.
			throw new JSONException(e.getMessage());
		}
		return task;
	}

	@Override
	public Task parseJSON(String json, String key) throws JSONException {
		return null;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Task) {
			Task that = (Task) object;

			// Two tasks with the same taskId are equal whatever their other fields hold.
			return this.taskId == that.taskId;
		}
		// For an argument that is not a Task, the result comes from the superclass equals.
		return super.equals(object);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its high and low halves, the same mix
		// Long.hashCode uses; e.g. taskId 4294967297 (2^32 + 1) gives 4294967297 ^ 1 = 4294967296,
		// whose low 32 bits are 0. It agrees with equals because both use only taskId.
		return (int) (taskId ^ (taskId >>> 32));
	}
}
