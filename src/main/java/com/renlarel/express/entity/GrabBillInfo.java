/*
 * Holds one grab bill (a broadcast pickup request) and its parcels, as built from a server JSON
 * string. The one-argument parseJSON creates a fresh instance rather than filling the receiver. It
 * copies the top-level keys, turning placeholder remarks and detail addresses into empty strings.
 * It also converts the raw distance through getDistanceFormat and rebuilds the nested parcelData
 * array as ParcelModel entries. Any failure while parsing surfaces as a JSONException, and the
 * two-argument parseJSON always returns null.
 */
package com.renlarel.express.entity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.renlarel.express.ahibernate.model.ParcelModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.JsonEntity;
import unnamed.StringUtils;

public class GrabBillInfo implements Serializable, JsonEntity<GrabBillInfo> {

	/**
	 * Kept fixed so serialized instances can still be read back after fields are added or
	 * reordered.
	 */
	private static final long serialVersionUID = -7850229183019086015L;

	/**
	 * 抢件中
	 */
	public static final int STATUS_SURE = 0;

	/**
	 * 已报价
	 */
	public static final int STATUS_PRICED = 1;

	/**
	 * 已取消
	 */
	public static final int STATUS_CANCEL = 2;

	/**
	 * 出价不低于竞争者
	 */
	public static final int STATUS_LOW_PRICE = 3;
	
	/**
	 * 已获取抢件
	 */

	public static final int STATUS_GRABED = 4;

	/**
	 * 已超时
	 */
	public static final int STATUS_TIMEOUT = 5;
	
	
	/**
	 * 个人抢件
	 */
	public static final int TYPE_PERSON = 1;
	
	/**
	 * e管家抢件
	 */
	public static final int TYPE_E_HOUSEKEEPER = 2;
	

	/**
	 * GRABED and GRABING reuse the numbers 1 and 2, which also belong to STATUS_PRICED and
	 * STATUS_CANCEL, so a value must not be checked against both families.
	 */
	public static final int GRABED = 1;

	public static final int GRABING = 2;

	private String distance;										// 取件网点距离
	private long createTime;										// 创建时间
	private String sendAddr;										// 发件人地址
	private String recAddr;											// 收件人地址
	private String broadcastRemark;									// 抢件备注
	private String sendDetailAddr;									// 寄件人详细地址
	private String sendAddrId;										// 寄件人地址id
	private String loginMemberId;									// 登录用户id
	private int    broadcastType;									// 抢件类型(1：个人抢件，2：e管家抢件)
	private String broadcastId;										// 广播抢件id
	private String quotation;										// 报价
	private String quotationId;										// 报价id
	/**
	 * Stores the raw broadcastStatus integer from the response with no range check against the
	 * STATUS_ constants.
	 */
	private int broadcastStatus;
	private long takeMemberId;										// 取件员Id		
	private String takeMemberName;									// 取件员姓名
	
	private int totalCount;											// 合计件数(选择抢件)
	private String totalWeight;										// 合计重量(选择抢件)
	/**
	 * Starts as an empty list so getParList is non-null on a fresh instance; parseJSON swaps in a
	 * new list rather than adding to this one.
	 */
	private List<ParcelModel> parList = new ArrayList<ParcelModel>();


	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getSendAddr() {
		return sendAddr;
	}

	public void setSendAddr(String sendAddr) {
		this.sendAddr = sendAddr;
	}

	public String getRecAddr() {
		return recAddr;
	}

	public void setRecAddr(String recAddr) {
		this.recAddr = recAddr;
	}

	public String getLoginMemberId() {
		return loginMemberId;
	}

	public void setLoginMemberId(String loginMemberId) {
		this.loginMemberId = loginMemberId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}

	public String getTakeMemberName() {
		return takeMemberName;
	}

	public void setTakeMemberName(String takeMemberName) {
		this.takeMemberName = takeMemberName;
	}

	public String getSendDetailAddr() {
		return sendDetailAddr;
	}

	public void setSendDetailAddr(String sendDetailAddr) {
		this.sendDetailAddr = sendDetailAddr;
	}

	public String getSendAddrId() {
		return sendAddrId;
	}

	public void setSendAddrId(String sendAddrId) {
		this.sendAddrId = sendAddrId;
	}

	public String getBroadcastRemark() {
		return broadcastRemark;
	}

	public void setBroadcastRemark(String broadcastRemark) {
		this.broadcastRemark = broadcastRemark;
	}

	public int getBroadcastStatus() {
		return broadcastStatus;
	}

	public void setBroadcastStatus(int broadcastStatus) {
		this.broadcastStatus = broadcastStatus;
	}

	public String getBroadcastId() {
		return broadcastId;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public String getQuotation() {
		return quotation;
	}

	public void setQuotation(String quotation) {
		this.quotation = quotation;
	}

	public String getQuotationId() {
		return quotationId;
	}

	public void setQuotationId(String quotationId) {
		this.quotationId = quotationId;
	}

	public long getTakeMemberId() {
		return takeMemberId;
	}

	public void setTakeMemberId(long takeMemberId) {
		this.takeMemberId = takeMemberId;
	}

	public int getBroadcastType() {
		return broadcastType;
	}

	public void setBroadcastType(int broadcastType) {
		this.broadcastType = broadcastType;
	}
	


	public List<ParcelModel> getParList() {
		return parList;
	}

	public void setParList(List<ParcelModel> parList) {
		this.parList = parList;
	}

	@Override
	public GrabBillInfo parseJSON(String json) throws JSONException {
		// The receiver only acts as a parser; every value goes into gbi, and this object is left
		// unchanged.
		GrabBillInfo gbi = new GrabBillInfo();
		try {
			ApiResponse response = new ApiResponse(json);
			gbi.setBroadcastId(response.getString("broadcastId"));
			// Both "-" and the literal text "null" count as an absent remark and are stored as an
			// empty string.
			if(!"-".equals(response.getString("broadcastRemark")) && !"null".equals(response.getString("broadcastRemark")))
				gbi.setBroadcastRemark(response.getString("broadcastRemark"));
			else
				gbi.setBroadcastRemark("");
			gbi.setBroadcastType(response.getInt("broadcastType"));
			gbi.setCreateTime(response.getLong("createTime"));
			// Distance is kept as display text in kilometres, e.g. a raw "2360" becomes "2.4".
			gbi.setDistance(getDistanceFormat(response.getString("distance")));
			gbi.setQuotation(response.getString("quotation"));
			gbi.setQuotationId(response.getString("quotationId"));
			gbi.setBroadcastStatus(response.getInt("broadcastStatus"));
			gbi.setTakeMemberId(response.getLong("takeMemberId"));
			gbi.setSendAddrId(response.getString("senderAddressId"));
			gbi.setSendAddr(response.getString("senderAddressName"));
			// Only "-" is treated as absent here; unlike the remark, a literal "null" is kept as
			// the detail address.
			if(!"-".equals(response.getString("senderDetailAddressName")))
				gbi.setSendDetailAddr(response.getString("senderDetailAddressName"));
			else
				gbi.setSendDetailAddr("");
			gbi.setTakeMemberName(response.getString("takeMemberName"));
			gbi.setTotalCount(response.getInt("totalCount"));
			gbi.setTotalWeight(response.getString("totalWeight"));
			gbi.setLoginMemberId(response.getString("loginMemberId"));
			// parcelData arrives as a string holding a JSON array; each element is read back with
			// optString and reparsed as its own ApiResponse.
			JSONArray jpar = new JSONArray(response.getString("parcelData"));
			List<ParcelModel> parList = new ArrayList<ParcelModel>();
			for (int j = 0; j < jpar.length(); j++) {
				ApiResponse jsoObj = new ApiResponse(jpar.optString(j));
				ParcelModel pm = new ParcelModel();
				pm.setRecAddr(jsoObj.getString("parcelAddress"));
				pm.setRecAddrId(jsoObj.getLong("parcelAddressId"));
				pm.setWeight(jsoObj.getString("parcelWeight"));
				pm.setParId(jsoObj.getLong("parcelId"));
				parList.add(pm);
			}
			gbi.setParList(parList);
		} catch (Exception e) {
			throw new JSONException(e.getMessage());
		}
		return gbi;
	}

	@SuppressLint("DefaultLocale")
	public String getDistanceFormat(String originDistance) {
		String resultDis;
		if (TextUtils.isEmpty(originDistance)) {
			resultDis = "0";
		}else {
			// metres to kilometres, one decimal place
			resultDis = String.format("%.1f", StringUtils.toDouble(originDistance) / 1000.0);
			if ("0.0".equals(resultDis)) {
				resultDis = "0";
			}
		}
		return resultDis;
	}

	@Override
	public GrabBillInfo parseJSON(String json, String rootElement) throws JSONException {
		return null;
	}

}
