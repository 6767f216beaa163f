/*
 * Holds one parcel as a record whose class and fields carry table and column names, and builds
 * such records from the server's JSON strings. Each parse method creates a new ParcelModel, reads
 * one payload shape through ApiResponse, and leaves any field that shape lacks at its Java default
 * or field initializer. The receiver instance is never touched, so any instance can serve as the
 * parser. parseJSON marks the result as a send parcel and parseBuildParJSON as a box-built parcel,
 * while parseJsonParcel and parseGrabBillJSON leave parcelType at 0. Two static helpers read the
 * pay-method code and money fields back out: one turns the code into a display label, the other
 * totals what should be collected for a parcel.
 */
package com.renlarel.express.ahibernate.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParseable;
import unnamed.PrimaryKey;
import unnamed.StringUtils;
import unnamed.Table;

/**
 * 包裹信息
 */
@Table(name = "PARCEL_INFO")
public class ParcelModel extends BaseModle implements Serializable, JsonParseable<ParcelModel> {
    /**
     * Kept fixed so that serialized ParcelModel instances stay readable while this number is
     * unchanged; changing it makes older serialized forms incompatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 取件包裹
     */
    public static final int TYPE_TAKE_PAR = 1;
    /**
     * 配送包裹
     */
    public static final int TYPE_SEND_PAR = 2;
    /**
     * 封箱包裹
     */
    public static final int TYPE_BUILD_PAR = 3;


    /**
     * 未揽件
     */
    public static final int STATUS_PAR_TAKING = 0;
    /**
     * 揽件完毕
     */
    public static final int STATUS_PAR_TAKED = 1;
    /**
     * 已封箱
     */
    public static final int STATUS_PAR_PICKING = 10;
    /**
     * 已发车
     */
    public static final int STATUS_PAR_PICKED = 11;

    /**
     * 支付方式：现结
     */
    public final static String PAY_WAY_NOW = "0";
    /**
     * 支付方式：月结
     */
    public final static String PAY_WAY_MONTH = "1";
    /**
     * 支付方式：到付
     */
    public final static String PAY_WAY_DESTINATION = "2";


    

    /**
     * 包裹ID</br>
     */
    @Column(name = "PAR_ID")
    @PrimaryKey
    public long parId;

    /**
     * 创建时间</br>
     */
    @Column(name = "CREAT_TIME")
    private long creatTime;
    
    /**
     * Filled only by parseBuildParJSON, and from that method's receiptId argument rather than from
     * the payload.
     */
    @Column(name = "RECEIPT_ID")
    private String receiptId;
    
    /**
     * Has no column annotation, unlike the fields around it; parseJSON sets it to false, and
     * otherwise only setChecked changes it.
     */
    private boolean isChecked;
    
    /**
     * Every parse method starts from this constructor. Numbers start at zero. The sender name,
     * mobile, tel, address and detail address and both addressee address strings start empty.
     * Every other String, including sendCustomerId and senderUserId, starts null.
     */
    public ParcelModel() {
    }

    /**
     * 物流单号</br>
     */
    @Column(name = "BILL_NUM")
    private String expWaybillNum;

    /**
     * 创建包裹人ID</br>
     */
    @Column(name = "CREAT_USER_ID")
    private long createUserId;

    /**
     * 包裹要发往的address——配送任务ID</br>
     */
    @Column(name = "SEND_TASK_ID")
    private long sendTaskId;

    /**
     * 包裹要揽回的address——取件任务ID</br>
     */
    @Column(name = "TAKE_TASK_ID")
    private long takeTaskId;

    /**
     * 快递公司ID</br>
     */
    @Column(name = "COMP_ID")
    private long compId;

    /**
     * 网点ID</br>
     */
    @Column(name = "NET_ID")
    private long netId;
    /**
     * 网点名称</br>
     */
    @Column(name = "NET_NAME")
    private String netName;
    /**
     * 快递公司名称</br>
     */
    @Column(name = "COMP_NAME")
    private String compName;
    /**
     * 支付方式</br>
     */
    @Column(name = "FREIGHT_PAY_METHOD")
    private String freightPayMethod;

    /**
     * 重量</br>
     */
    @Column(name = "WEIGHT")
    private String weight;
    
    /**
     * Only parseJsonParcel fills this, from the goodsDesc key.
     */
    @Column(name = "GOODS_DESC")
    private String goodsDesc;
    
    @Column(name = "PAR_REMARK")
    private String parcelRemark;
    
    /**
     * Kept as a string and filled only by parseJsonParcel, from the key of the same name.
     */
    @Column(name = "ACTUAL_SEND_MEMBER")
    private String actualSendMember;

    /**
     * Kept as a string and filled only by parseJsonParcel, from the key of the same name.
     */
    @Column(name = "ACTUAL_TAKE_MEMBER")
    private String actualTakeMember;
    
    /**
     * parseJsonParcel reads this with optInt directly, unlike the money fields, which arrive as
     * strings and go through StringUtils.toInt.
     */
    @Column(name = "PAR_ENDMARK")
    private int parcelEndMark;
    
    /**
     * No parser here sets this, so a parsed parcel keeps 0, the same value as STATUS_PAR_TAKING,
     * until setParcelStatus is called.
     */
    @Column(name = "PAR_STATUS")
    private int parcelStatus;
    

    /**
     * 包裹类型</br>
     */
    @Column(name = "PAR_TYPE")
    private int parcelType;

    /**
     * 应收运费
     */
    @Column(name = "SHOULD_FREIGHT")
    private int shouldFreight;

    /**
     * Set only by parseJsonParcel, and only when the pay method is PAY_WAY_DESTINATION; for any
     * other method it stays 0.
     */
    @Column(name = "FREIGHT_COLLECT")
    private int freightCollect;

    /**
     * 应收货款金额
     */
    @Column(name = "GOODS_AMOUNT")
    private int goodsAmount;

    /**
     * 保价金额
     */
    @Column(name = "INSURE_AMOUNT")
    private int insureAmount;

    /**
     * 保价费用
     */
    @Column(name = "INSURE_EXPENSE")
    private int insureExpense;

    /**
     * 打包费用
     */
    @Column(name = "PACKING_EXPENCE")
    private int packingExpense;

    /**
     * 发件人ID</br>
     */
    @Column(name = "SEND_CUST_ID")
    private String sendCustomerId;

    /**
     * 发件人用户ID</br>
     */
    @Column(name = "SEND_USER_ID")
    private String senderUserId;

    /**
     * 发件人名字</br>
     */
    @Column(name = "SEND_NAME")
    private String sendName = "";

    /**
     * 发件人手机</br>
     */
    @Column(name = "SEND_MOBILE")
    private String sendMobile = "";

    /**
     * 发件人电话</br>
     */
    @Column(name = "SEND_TEL")
    private String sendTel = "";

    /**
     * 发件人地址</br>
     */
    @Column(name = "SEND_ADDR")
    private String sendAddr = "";
    /**
     * Starts empty like the other sender address strings, so a parser that reads no sender data
     * leaves it empty rather than null.
     */
    @Column(name = "SEND_DETAIL_ADDR")
    private String sendDetailAddress = "";

    /**
     * 收件人名字</br>
     */
    @Column(name = "REC_NAME")
    private String recName;

    /**
     * 收件人手机</br>
     */
    @Column(name = "REC_MOBILE")
    private String recMobile;

    /**
     * 收件人电话</br>
     */
    @Column(name = "REC_PHONE")
    private String recPhone;

    /**
     * 收件人地址</br>
     */
    @Column(name = "REC_ADDR")
    private String recAddr = "";
    /**
     * 收件地址详细
     */
    @Column(name = "REC_DETAIL_ADDR")
    private String recDetailAddr = "";

    /**
     * Only parseJsonParcel sets this, from sendAddressId.
     */
    @Column(name = "SEND_ADDR_ID")
    private long sendAddrId;

    /**
     * Set from addresseeAddressId by parseJsonParcel, parseBuildParJSON and parseGrabBillJSON, but
     * not by parseJSON, where it stays 0.
     */
    @Column(name = "REC_ADDR_ID")
    private long recAddrId;

    /**
     * 服务ID</br>
     */
    @Column(name = "SERVICE_ID")
    private String serviceId;

    /**
     * 服务名称</br>
     */
    @Column(name = "SERVICE_NAME")
    private String serviceName;

    @Column(name = "REC_ADDR_LAT")
    private double recAddrLat;

    @Column(name = "REC_ADDR_LNG")
    private double recAddrLng;

    @Column(name = "SEND_ADDR_LAT")
    private double sendAddrLat;

    @Column(name = "SEND_ADDR_LNG")
    private double sendAddrLng;
    
    /**
     * Separate from parcelType and has no column annotation; no parser sets it, so it stays 0
     * unless setType is called.
     */
    private int type;

    public long getParId() {
        return parId;
    }

    public void setParId(long parId) {
        this.parId = parId;
    }
    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getExpWaybillNum() {
        return expWaybillNum;
    }

    public void setExpWaybillNum(String expWaybillNum) {
        this.expWaybillNum = expWaybillNum;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public long getSendTaskId() {
        return sendTaskId;
    }

    public void setSendTaskId(long sendTaskId) {
        this.sendTaskId = sendTaskId;
    }

    public long getTakeTaskId() {
        return takeTaskId;
    }

    public void setTakeTaskId(long takeTaskId) {
        this.takeTaskId = takeTaskId;
    }

    public long getCompId() {
        return compId;
    }

    public void setCompId(long compId) {
        this.compId = compId;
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

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getFreightPayMethod() {
        return freightPayMethod;
    }

    public void setFreightPayMethod(String freightPayMethod) {
        this.freightPayMethod = freightPayMethod;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Holds TYPE_SEND_PAR after parseJSON and TYPE_BUILD_PAR after parseBuildParJSON, but 0 after
     * parseJsonParcel or parseGrabBillJSON, which set no type.
     */
    public int getParcelType() {
        return parcelType;
    }

    public void setParcelType(int parcelType) {
        this.parcelType = parcelType;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public String getSendTel() {
        return sendTel;
    }

    public void setSendTel(String sendTel) {
        this.sendTel = sendTel;
    }

    public String getSendAddr() {
        return sendAddr;
    }

    public void setSendAddr(String sendAddr) {
        this.sendAddr = sendAddr;
    }
    
    public String getSendDetailAddress() {
		return sendDetailAddress;
	}

	public void setSendDetailAddress(String sendDetailAddress) {
		this.sendDetailAddress = sendDetailAddress;
	}

	public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecMobile() {
        return recMobile;
    }

    public void setRecMobile(String recMobile) {
        this.recMobile = recMobile;
    }

    public String getRecPhone() {
        return recPhone;
    }

    public void setRecPhone(String recPhone) {
        this.recPhone = recPhone;
    }

    public String getRecAddr() {
        return recAddr;
    }

    public void setRecAddr(String recAddr) {
        this.recAddr = recAddr;
    }
    

    public String getRecDetailAddr() {
		return recDetailAddr;
	}

	public void setRecDetailAddr(String recDetailAddr) {
		this.recDetailAddr = recDetailAddr;
	}

	public long getSendAddrId() {
        return sendAddrId;
    }

    public void setSendAddrId(long sendAddrId) {
        this.sendAddrId = sendAddrId;
    }

    public long getRecAddrId() {
        return recAddrId;
    }

    public void setRecAddrId(long recAddrId) {
        this.recAddrId = recAddrId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public double getRecAddrLat() {
        return recAddrLat;
    }

    public void setRecAddrLat(double recAddrLat) {
        this.recAddrLat = recAddrLat;
    }

    public double getRecAddrLng() {
        return recAddrLng;
    }

    public void setRecAddrLng(double recAddrLng) {
        this.recAddrLng = recAddrLng;
    }

    public double getSendAddrLat() {
        return sendAddrLat;
    }

    public void setSendAddrLat(double sendAddrLat) {
        this.sendAddrLat = sendAddrLat;
    }

    public double getSendAddrLng() {
        return sendAddrLng;
    }

    public void setSendAddrLng(double sendAddrLng) {
        this.sendAddrLng = sendAddrLng;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getSendCustomerId() {
        return sendCustomerId;
    }

    public void setSendCustomerId(String sendCustomerId) {
        this.sendCustomerId = sendCustomerId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getParcelRemark() {
        return parcelRemark;
    }

    public void setParcelRemark(String parcelRemark) {
        this.parcelRemark = parcelRemark;
    }
    
    public String getActualSendMember() {
        return actualSendMember;
    }
    public void setActualSendMember(String actualSendMember) {
        this.actualSendMember = actualSendMember;
    }
    public String getActualTakeMember() {
        return actualTakeMember;
    }
    public void setActualTakeMember(String actualTakeMember) {
        this.actualTakeMember = actualTakeMember;
    }
    public int getParcelEndMark() {
        return parcelEndMark;
    }

    public void setParcelEndMark(int parcelEndMark) {
        this.parcelEndMark = parcelEndMark;
    }

    public int getParcelStatus() {
        return parcelStatus;
    }

    public void setParcelStatus(int parcelStatus) {
        this.parcelStatus = parcelStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getFreightCollect() {
        return freightCollect;
    }

    public int getShouldFreight() {
        return shouldFreight;
    }

    public void setShouldFreight(int shouldFreight) {
        this.shouldFreight = shouldFreight;
    }

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getInsureAmount() {
        return insureAmount;
    }

    public void setInsureAmount(int insureAmount) {
        this.insureAmount = insureAmount;
    }

    public int getInsureExpense() {
        return insureExpense;
    }

    public void setInsureExpense(int insureExpense) {
        this.insureExpense = insureExpense;
    }

    public int getPackingExpense() {
        return packingExpense;
    }

    public void setPackingExpense(int packingExpense) {
        this.packingExpense = packingExpense;
    }
    
    public void setFreightCollect(int freightCollect) {
        this.freightCollect = freightCollect;
    }
    
    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the fullest payload shape: task IDs, company and outlet, both parties with addresses
     * and coordinates, pay method, money amounts and the notes fields. Unlike parseJSON and
     * parseBuildParJSON, it leaves parcelType at 0.
     */
    public ParcelModel parseJsonParcel(String jsonStr) throws JSONException {
        ParcelModel parModel = new ParcelModel();
        try {
            // Whatever this constructor or a later read throws leaves through one of the catch
            // blocks below, so a partly filled model is never returned.
            ApiResponse response = new ApiResponse(jsonStr);
            parModel.setSendTaskId(response.optLong("sendTaskId"));
            parModel.setTakeTaskId(response.optLong("takeTaskId"));
            // The parcel ID comes from the key id here, but from parcelId in parseJSON and
            // parseBuildParJSON.
            parModel.setParId(response.optLong("id"));
            parModel.setCreateUserId(response.optLong("createUserId"));
            parModel.setCompId(response.optLong("compId"));
            parModel.setCompName(response.optString("compName"));
            parModel.setNetId(response.optLong("netId"));
            parModel.setNetName(response.optString("netName"));
            parModel.setExpWaybillNum(response.optString("expWaybillNum"));
            // 创建时间
            parModel.setCreatTime(response.optLong("createTime"));
            parModel.setRecAddrId(response.optLong("addresseeAddressId"));
            parModel.setRecName(response.optString("addresseeName"));
            parModel.setRecAddr(response.optString("addresseeAddress"));
            // The detail address comes from addresseeAddressmsg here, whereas parseGrabBillJSON
            // reads addresseeAddressDetail.
            parModel.setRecDetailAddr(response.optString("addresseeAddressmsg"));
            parModel.setRecAddrLat(StringUtils.toDouble(response.optString("addresseeLatitude")));
            parModel.setRecAddrLng(StringUtils.toDouble(response.optString("addresseeLongitude")));
            parModel.setRecMobile(response.optString("addresseeMobile"));
            parModel.setRecPhone(response.optString("addresseePhone"));
            parModel.setSendName(response.optString("sendName"));
            parModel.setSendAddr(response.optString("sendAddress"));
            parModel.setSendDetailAddress(response.optString("sendAddressmsg"));
            parModel.setSendAddrId(response.optLong("sendAddressId"));
            parModel.setSendMobile(response.optString("sendMobile"));
            parModel.setSendTel(response.optString("sendPhone"));
            parModel.setSendAddrLat(StringUtils.toDouble(response.optString("sendLatitude")));
            parModel.setSendAddrLng(StringUtils.toDouble(response.optString("sendLongitude")));
            parModel.setFreightPayMethod(response.optString("freightPaymentMethod"));
            // The money amounts in this payload are strings, each turned into an int with
            // StringUtils.toInt before it is stored.
            parModel.setShouldFreight(StringUtils.toInt(response.optString("freight")));
            parModel.setGoodsAmount(StringUtils.toInt(response.optString("codAmount")));
            parModel.setInsureAmount(StringUtils.toInt(response.optString("insureAmount")));
            parModel.setInsureExpense(StringUtils.toInt(response.optString("pricePremium")));
            parModel.setPackingExpense(StringUtils.toInt(response.optString("packingCharges")));
            // For pay on delivery the freight is owed at the destination, so the same converted
            // freight also goes into freightCollect. For example, with freightPaymentMethod "2",
            // both shouldFreight and freightCollect get the toInt result for freight. With "0" or
            // "1", freightCollect keeps its 0.
            if (PAY_WAY_DESTINATION.equalsIgnoreCase(response.optString("freightPaymentMethod"))) {
                parModel.setFreightCollect(StringUtils.toInt(response.optString("freight")));
            }
            // The weight is kept as the raw string under the key chareWeightForsender, spelled as
            // the payload has it.
            parModel.setWeight(response.optString("chareWeightForsender"));
            parModel.setGoodsDesc(response.optString("goodsDesc"));
            parModel.setParcelRemark(response.optString("parcelRemark"));
            parModel.setServiceId(response.optString("serviceId"));
            parModel.setServiceName(response.optString("serviceName"));
            parModel.setSenderUserId(response.optString("senderUserId"));
            parModel.setSendCustomerId(response.optString("sendCustomerId"));
            parModel.setActualSendMember(response.optString("actualSendMember"));
            parModel.setActualTakeMember(response.optString("actualTakeMember"));
            parModel.setParcelEndMark(response.optInt("parcelEndMark"));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return parModel;
    }

    /**
     * Builds a parcel from a box-building payload. The waybill, addressee address, ID, time and
     * the four money amounts come from the JSON, and the caller supplies receiptId. Sender,
     * coordinates and pay method stay at their defaults.
     */
    public ParcelModel parseBuildParJSON(String json, String receiptId) throws JSONException {
        ParcelModel parModel = new ParcelModel();
        try {
            ApiResponse response = new ApiResponse(json);
            parModel.setRecAddrId(response.optLong("addresseeAddressId"));
            // Note the key spelling: wayBillNum here, waybillNum in parseJSON and expWaybillNum in
            // parseJsonParcel. Each payload names the waybill number differently, so keep each key
            // matched to its own payload.
            parModel.setExpWaybillNum(response.optString("wayBillNum"));
            parModel.setRecAddr(response.optString("addresseeAddress"));
            parModel.setParId(response.optLong("parcelId"));
            // The creation time comes from the key time here, not createTime as in the other
            // parsers.
            parModel.setCreatTime(response.optLong("time"));
            
            parModel.setShouldFreight(StringUtils.toInt(response.optString("freight")));
            parModel.setInsureAmount(StringUtils.toInt(response.optString("insureAmount")));
            parModel.setInsureExpense(StringUtils.toInt(response.optString("pricePremium")));
            parModel.setPackingExpense(StringUtils.toInt(response.optString("packingCharges")));
            // The type is fixed to TYPE_BUILD_PAR here rather than read from the payload.
            parModel.setParcelType(TYPE_BUILD_PAR);
            // receiptId comes from the caller, not the payload, so the same JSON parsed with two
            // receipt IDs yields two parcels that differ only here.
            parModel.setReceiptId(receiptId);
            
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return parModel;
    }

    @Override
    public ParcelModel parseJSON(String json) throws JSONException {
        ParcelModel parModel = new ParcelModel();
        try {
            ApiResponse response = new ApiResponse(json);
            parModel.setParId(response.optLong("parcelId"));
            parModel.setExpWaybillNum(response.optString("waybillNum"));
            parModel.setCreatTime(response.optLong("createTime"));
            parModel.setRecName(response.optString("addresseeName"));
            parModel.setRecAddr(response.optString("addresseeAddress"));
            parModel.setRecDetailAddr(response.optString("addresseeAddressmsg"));
            parModel.setRecMobile(response.optString("addresseeMobile"));
            parModel.setRecPhone(response.optString("addresseePhone"));
            parModel.setShouldFreight(StringUtils.toInt(response.optString("freight")));
            // The goods amount is read from totalGoodsAmount here, while parseJsonParcel reads
            // codAmount into the same field.
            parModel.setGoodsAmount(StringUtils.toInt(response.optString("totalGoodsAmount")));
            parModel.setSendTaskId(response.optLong("sendTaskId"));
            // Explicitly cleared, so every freshly parsed delivery parcel starts unselected.
            parModel.setChecked(false);
            parModel.setParcelType(TYPE_SEND_PAR);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return parModel;
    }

    @Override
    public ParcelModel parseJSON(String json, String lastTime) throws JSONException {
        return null;
    }

    /**
     * Reads the smallest shape: ID, weight, addressee address ID and the two addressee address
     * strings. Everything else keeps the constructor defaults, including parcelType 0.
     */
    public ParcelModel parseGrabBillJSON(String jsonStr) throws JSONException {
        ParcelModel model = new ParcelModel();
        try {
            ApiResponse response = new ApiResponse(jsonStr);
            model.setParId(response.optLong("id"));
            model.setWeight(response.optString("chareWeightForsender"));
            model.setRecAddrId(response.optLong("addresseeAddressId"));
            // Both address strings go through StringUtils.clean before they are stored, which the
            // other parsers do not do.
            model.setRecAddr(StringUtils.clean(response.optString("addresseeAddress")));
            model.setRecDetailAddr(StringUtils.clean(response.optString("addresseeAddressDetail")));
            // setSwipeFlag is not declared in this class and is set to false on each result of
            // this parser only.
            model.setSwipeFlag(false);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return model;
    }

    /**
     * Maps a pay-method code to its display label. Null, empty or "0" give the cash label, "1"
     * gives the monthly label and "2" gives the pay-on-delivery label. Any other non-empty code,
     * for example "3", falls through both inner checks and returns an empty string.
     */
    public static String returnPayWay(String payWay) {
        String payWayStr = "";
        // The empty check comes first, so a missing code is shown as cash instead of blank.
        if (!TextUtils.isEmpty(payWay) && !ParcelModel.PAY_WAY_NOW.equalsIgnoreCase(payWay)) {
            if (ParcelModel.PAY_WAY_MONTH.equalsIgnoreCase(payWay)) {
                payWayStr = "月结";
            } else if (ParcelModel.PAY_WAY_DESTINATION.equalsIgnoreCase(payWay)) {
                payWayStr = "到付";
            }
        } else {
            payWayStr = "现结";
        }
        return payWayStr;
    }

    /**
     * Totals the money owed on one parcel. Insurance expense and packing expense always count;
     * freight counts only for cash payment. For example, with insureExpense 2, packingExpense 3
     * and shouldFreight 10, method "0" gives 15, while "1", "2" or null give 5. The parcel must be
     * non-null, and the int sum is not guarded against overflow.
     */
    public static int getSingleParShouldMoney(ParcelModel parcel) {
        int money = 0;
        money = parcel.getInsureExpense() + parcel.getPackingExpense();
        // This check uses exact equals on the constant, so a null or empty method adds no freight.
        // In contrast, returnPayWay labels a null or empty method as cash.
        if (ParcelModel.PAY_WAY_NOW.equals(parcel.getFreightPayMethod())) {
            money = money + parcel.getShouldFreight();
        }
        return money;
    }

    
}
