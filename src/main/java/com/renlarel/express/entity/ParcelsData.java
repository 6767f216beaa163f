/*
 * Keeps one shared ParcelsData per process, holding a current ParcelModel and a parcel list, and
 * serializes ParcelModels into request bodies shaped as {"data":[...]}. listToJsonTake writes the
 * full pickup record for each parcel. The pmToJsonSend overloads write delivery records: a list
 * version, a single-parcel version and a six-field version. Creator and actual-take fields come
 * from User.ID, and every serializer returns an empty string if a JSONException occurs.
 */
package com.renlarel.express.entity;

import android.text.TextUtils;
import android.util.Log;

import com.renlarel.express.ahibernate.model.ParcelModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.StringUtils;

public class ParcelsData implements Serializable {

	private static final long serialVersionUID = 1934094797592873235L;
	/**
	 * Shared by every caller through the singleton, and read or written without any locking.
	 */
	private ParcelModel parModel;
	private List<ParcelModel> parList = new ArrayList<ParcelModel>();

	/**
	 * Private so that getInstance is the only way to reach an instance.
	 */
	private ParcelsData() {}

	/**
	 * The holder class is initialised only when getInstance first touches it, so the singleton is
	 * created lazily, and JVM class initialisation makes that creation happen once.
	 */
	static class ParcelHolder {
		private static ParcelsData instance = new ParcelsData();

		private ParcelHolder() {}
	}

	public static ParcelsData getInstance() {
		return ParcelHolder.instance;
	}

	public void method() {
		System.out.println("PacelsData");
	}

	/**
	 * Deserialization returns the existing singleton instead of the decoded copy, so any state
	 * carried in the serialized form is dropped.
	 */
	private Object readResolve() {
		return getInstance();
	}

	public ParcelModel getParModel() {
		return parModel;
	}

	public void setParModel(ParcelModel parModel) {
		this.parModel = parModel;
	}

	public List<ParcelModel> getParList() {
		return parList;
	}

	public void setParList(List<ParcelModel> parList) {
		this.parList = parList;
	}

	/**
	 * The list must be non-null; an empty list yields {"data":[]}.
	 */
	public String listToJsonTake(List<ParcelModel> parList) {
		ApiResponse ar = new ApiResponse();
		JSONArray jsonArray = new JSONArray();
		try {
			for (ParcelModel pm : parList) {
				JSONObject jsonObj = new JSONObject();
				// id
				if (pm.getParId() <= 0) {
					jsonObj.put("id", "");
				} else {
					jsonObj.put("id", pm.getParId());
				}
				// 运单号
				jsonObj.put("expWaybillNum", pm.getExpWaybillNum());
				// 公司id
				jsonObj.put("compId", pm.getCompId());
				// 网点id
				jsonObj.put("netId", pm.getNetId());
				// 创建人
				jsonObj.put("createUserId", User.ID);
				// 收件人姓名
				jsonObj.put("addresseeName", pm.getRecName());
				// 收件人手机号
				jsonObj.put("addresseeMobile", pm.getRecMobile());
				// 收件人地址id
				if (pm.getRecAddrId() <= 0) {
					jsonObj.put("addresseeAddressId", "");
				} else {
					jsonObj.put("addresseeAddressId", pm.getRecAddrId());
				}
				// 收件人详细地址
				jsonObj.put("addresseeAddress", StringUtils.joinAddress(pm.getRecAddr(), pm.getRecDetailAddr()));
				// 收件人地址经度
				jsonObj.put("addresseeLongitude", pm.getRecAddrLng());
				// 收件人地址纬度
				jsonObj.put("addresseeLatitude", pm.getRecAddrLat());
				// 寄件人姓名
				jsonObj.put("sendName", pm.getSendName());
				// 寄件人手机号
				jsonObj.put("sendMobile", pm.getSendMobile());
				// 寄件人地址id
				if (pm.getSendAddrId() <= 0) {
					jsonObj.put("sendAddressId", "");
				} else {
					jsonObj.put("sendAddressId", pm.getSendAddrId());
				}
				// 寄件人详细地址
				jsonObj.put("sendAddress", StringUtils.joinAddress(pm.getSendAddr(), pm.getSendDetailAddress()));
				// 寄件人地址经度
				jsonObj.put("sendLongitude", pm.getSendAddrLng());
				// 寄件人地址纬度
				jsonObj.put("sendLatitude", pm.getSendAddrLat());
				// 寄件人重量
				jsonObj.put("chareWeightForsender", pm.getWeight());
				// 运费
				jsonObj.put("freight", pm.getShouldFreight());
				// 代收款
				jsonObj.put("codAmount", pm.getGoodsAmount());
				// 保价金额
				jsonObj.put("insureAmount", pm.getInsureAmount());
				// 保价费用
				jsonObj.put("pricePremium", pm.getInsureExpense());
				// 包装费
				jsonObj.put("packingCharges", pm.getPackingExpense());
				// 运费支付方式(0未知，1寄付，2到付)
				jsonObj.put("freightPaymentMethod", pm.getFreightPayMethod());
				// For pay method "2" the freight key is overwritten with the collect amount, e.g.
				// shouldFreight 12 and freightCollect 15 send freight 15.
				if ("2".equals(pm.getFreightPayMethod())) {
					jsonObj.put("freight", pm.getFreightCollect());
				}
				// 货物描述
				jsonObj.put("goodsDesc", "");
				// 包裹备注
				jsonObj.put("parcelRemark", "");
				// 服务id
				jsonObj.put("serviceId", "");
				// 服务名
				jsonObj.put("serviceName", "");
				// 订单结束标记(1,结束，0,未结束)
				jsonObj.put("parcelEndMark", 0);
				// 订单状态
				jsonObj.put("parcelStatus", pm.getParcelStatus());
				// 取件任务id
				if (pm.getTakeTaskId() <= 0) {
					jsonObj.put("takeTaskId", "");
				} else {
					jsonObj.put("takeTaskId", pm.getTakeTaskId());
				}
				// 实际取件员
				jsonObj.put("actualTakeMember", User.ID);
				// 寄件人用户id
				jsonObj.put("senderUserId", pm.getSenderUserId());
				//客户表主键
				jsonObj.put("sendCustomerId", pm.getSendCustomerId());
				jsonArray.put(jsonObj);
			}
			ar.put("data", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
			// An empty string is the failure signal, so callers must check for it before sending.
			return "";
		}
		return ar.toString();
	}
	
	
	/**
	 * Unlike listToJsonTake, only an id of exactly 0 becomes an empty string, and createUserId
	 * keeps the parcel's own creator when it is positive.
	 */
	public String pmToJsonSend(List<ParcelModel> parList) {
		ApiResponse ar = new ApiResponse();
		JSONArray jsonArray = new JSONArray();
		try {
			for (ParcelModel pm : parList) {
				JSONObject jsonObj = new JSONObject();
				// id
				if (pm.getParId() == 0) {
					jsonObj.put("id", "");
				} else {
					jsonObj.put("id", pm.getParId());
				}
				// 运单号
				jsonObj.put("expWaybillNum", pm.getExpWaybillNum());
				// 公司id
				jsonObj.put("compId", pm.getCompId());
				// 网点id
				jsonObj.put("netId", pm.getNetId());
				// 创建人
				if (pm.getCreateUserId() <= 0) {
					jsonObj.put("createUserId", User.ID);
				} else {
					jsonObj.put("createUserId", pm.getCreateUserId());
				}
				// 收件人姓名
				jsonObj.put("addresseeName", pm.getRecName());
				// 收件人手机号
				jsonObj.put("addresseeMobile", pm.getRecMobile());
				// 收件人地址id
				if (pm.getRecAddrId() <= 0) {
					jsonObj.put("addresseeAddressId", "");
				} else {
					jsonObj.put("addresseeAddressId", pm.getRecAddrId());
				}
				// 收件人详细地址
				jsonObj.put("addresseeAddress", StringUtils.joinAddress(pm.getRecAddr(), pm.getRecDetailAddr()));
				// 收件人地址经度
				jsonObj.put("addresseeLongitude", pm.getRecAddrLng());
				// 收件人地址纬度
				jsonObj.put("addresseeLatitude", pm.getRecAddrLat());
				
				// 运费
				jsonObj.put("freight", pm.getShouldFreight());
				// Any positive freight forces pay method "2" whatever the model holds; otherwise
				// the model's method is sent, with "0" when it is empty, e.g. freight 8 with
				// method "1" sends "2".
				if(pm.getShouldFreight() > 0){
					jsonObj.put("freightPaymentMethod", "2");
				}else{
					if (TextUtils.isEmpty(pm.getFreightPayMethod())) {
						jsonObj.put("freightPaymentMethod", "0");
					} else {
						jsonObj.put("freightPaymentMethod", pm.getFreightPayMethod());
					}
				}
				// 代收款
				jsonObj.put("codAmount", pm.getGoodsAmount());
				// 订单结束标记(1,结束，0,未结束)
				jsonObj.put("parcelEndMark", 0);
				// 订单状态
				jsonObj.put("parcelStatus", pm.getParcelStatus());
				// 实际发件员
				jsonObj.put("actualSendMember", pm.getActualSendMember());
				jsonArray.put(jsonObj);
			}
			ar.put("data", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return ar.toString();
	}

	/**
	 * Writes the same fields as the list version for a single parcel, except that createUserId is
	 * always User.ID; the finished body is also logged at info level.
	 */
	public String pmToJsonSend(ParcelModel pm) {
		ApiResponse ar = new ApiResponse();
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObj = new JSONObject();
			// id
			if (pm.getParId() == 0) {
				jsonObj.put("id", "");
			} else {
				jsonObj.put("id", pm.getParId());
			}
			// 运单号
			jsonObj.put("expWaybillNum", pm.getExpWaybillNum());
			// 公司id
			jsonObj.put("compId", pm.getCompId());
			// 网点id
			jsonObj.put("netId", pm.getNetId());
			// 创建人
			jsonObj.put("createUserId", User.ID);
			// 收件人姓名
			jsonObj.put("addresseeName", pm.getRecName());
			// 收件人手机号
			jsonObj.put("addresseeMobile", pm.getRecMobile());
			// 收件人地址id
			if (pm.getRecAddrId() <= 0) {
				jsonObj.put("addresseeAddressId", "");
			} else {
				jsonObj.put("addresseeAddressId", pm.getRecAddrId());
			}
			// 收件人详细地址
			jsonObj.put("addresseeAddress", StringUtils.joinAddress(pm.getRecAddr(), pm.getRecDetailAddr()));
			// 收件人地址经度
			jsonObj.put("addresseeLongitude", pm.getRecAddrLng());
			// 收件人地址纬度
			jsonObj.put("addresseeLatitude", pm.getRecAddrLat());
			
			// 运费
			jsonObj.put("freight", pm.getShouldFreight());
			if(pm.getShouldFreight() > 0){
				jsonObj.put("freightPaymentMethod", "2");
			}else{
				if (TextUtils.isEmpty(pm.getFreightPayMethod())) {
					jsonObj.put("freightPaymentMethod", "0");
				} else {
					jsonObj.put("freightPaymentMethod", pm.getFreightPayMethod());
				}
			}
			// 代收款
			jsonObj.put("codAmount", pm.getGoodsAmount());
			// 订单结束标记(1,结束，0,未结束)
			jsonObj.put("parcelEndMark", 0);
			// 订单状态
			jsonObj.put("parcelStatus", pm.getParcelStatus());
			// 实际发件员
			jsonObj.put("actualSendMember", pm.getActualSendMember());
			jsonArray.put(jsonObj);
			ar.put("data", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		Log.i("lll", "===" + ar.toString());
		return ar.toString();
	}
	
	/**
	 * Writes a minimal record with six fields: waybill number, recipient mobile, actual send
	 * member, company, net and creator.
	 */
	public String pmToJsonSend(ParcelModel pm, String prams) {
		ApiResponse ar = new ApiResponse();
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObj = new JSONObject();
			// 运单号
			jsonObj.put("expWaybillNum", pm.getExpWaybillNum());
			// 收件人手机号
			jsonObj.put("addresseeMobile", pm.getRecMobile());
			// 实际发件员
			jsonObj.put("actualSendMember", pm.getActualSendMember());
			// 公司id
			jsonObj.put("compId", pm.getCompId());
			// 网点id
			jsonObj.put("netId", pm.getNetId());
			// 创建人
			jsonObj.put("createUserId", User.ID);
			jsonArray.put(jsonObj);
			ar.put("data", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		Log.i("lll", "===" + ar.toString());
		return ar.toString();
	}
}
