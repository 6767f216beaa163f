/*
 * Holds one customer record mapped to the CUSTOMER_INFO table and builds such records from API
 * responses. parseJSONList is the path that fills data: it rejects any text containing an error
 * key, wraps the rest in ApiResponse, and turns each element of the data array into a new instance
 * tagged with User.COMP_ID. parseJSON only checks the response and returns an empty instance.
 * getInstance hands out one shared static instance, separate from every instance the parsers
 * create.
 */
package com.renlarel.express.ahibernate.model;

import com.renlarel.express.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParser;
import unnamed.Table;

/**
 * 客户
 */
@Table(name = "CUSTOMER_INFO")
public class CustomerModel extends BaseModle implements JsonParser<CustomerModel>{
	
	/**
	 * 电子
	 */
	public static final int type_electricity = 0;
	/**
	 * 企业
	 */
	public static final int type_enterprise = 1;
	/**
	 * 散户
	 */
	public static final int type_scattered = 2;
	
	/**
	 * 月结
	 */
	public static final int settleType_payMonth = 1;
	/**
	 * 货到付款
	 */
	public static final int settleType_payArrive = 2;
	/**
	 * 现付
	 */
	public static final int settleType_payNow = 3;

	
	@Column(name = "CUSTOMER_ID")
	private Long customerId;
	
	@Column(name = "CUSTOMER_NAME")
	private String customerName;
	
	@Column(name = "CUSTOMER_TEL")
	private String customerTel;
	
	@Column(name = "CUSTOMER_FIRST_LETTER")
	private String firstLetter;
	
	/**
	 * Expected to hold one of the type_ constants; a model that is never filled keeps 0, which
	 * equals type_electricity.
	 */
	@Column(name = "CUSTOMER_TYPE")
	private int customerType;
	
	/**
	 * Named for a town but mapped to the CUSTOMER_ADDR_ID column; parseJSONList fills it from the
	 * townId key.
	 */
	@Column(name = "CUSTOMER_ADDR_ID")
	private Long customer_townId;
	
	@Column(name = "CUSTOMER_ADDR_NAME")
	private String customer_townName;
	
	@Column(name = "CUSTOMER_DETAIL_ADDR")
	private String customer_detailedAddress;
	
	/**
	 * Holds one of the settleType_ constants, which start at 1, so the default 0 matches none of
	 * them.
	 */
	@Column(name = "CUSTOMER_SETTLETYPE")
	private int customer_settleType;
	
	@Column(name = "CUSTOMER_AGENCYFEE")
	private Double customer_agencyFee;
	
	/**
	 * parseJSONList never sets this field or the next three, so parsed models keep 0 or null here
	 * until a setter is called.
	 */
	@Column(name = "CUSTOMER_DISCOUNTGROUPID")
	private int customer_discountGroupId;
	
	@Column(name = "CUSTOMER_JSON_COURIER")
	private String customer_expMemberIds;
	
	@Column(name = "CUSTOMER_JSON_CONTACT")
	private String customer_contactMsgs;
	
	@Column(name = "CUSTOMER_CONTACTS_COUNT")
	private int contacts_count;
	
	/**
	 * Filled from the static User.COMP_ID by parseJSONList, not from the response record.
	 */
	@Column(name = "CUSTOMER_COMP_ID")
	private Long customer_compId;
	
	/**
	 * Backing field for getInstance, shared by all callers of that method.
	 */
	private static CustomerModel customerModel;
	private static final long serialVersionUID = -8124629555162496003L;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CustomerModel getInstance() {
		if (customerModel == null) {
			customerModel = new CustomerModel();
		}
		return customerModel;
	}

	public Long getCustomer_compId() {
		return customer_compId;
	}
	public void setCustomer_compId(Long customer_compId) {
		this.customer_compId = customer_compId;
	}
	public int getCustomerType() {
		return customerType;
	}
	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}
	public Long getCustomer_townId() {
		return customer_townId;
	}
	public void setCustomer_townId(Long customer_townId) {
		this.customer_townId = customer_townId;
	}
	public String getCustomer_townName() {
		return customer_townName;
	}
	public void setCustomer_townName(String customer_townName) {
		this.customer_townName = customer_townName;
	}
	public String getCustomer_detailedAddress() {
		return customer_detailedAddress;
	}
	public void setCustomer_detailedAddress(String customer_detailedAddress) {
		this.customer_detailedAddress = customer_detailedAddress;
	}
	
	public int getCustomer_settleType() {
		return customer_settleType;
	}
	public void setCustomer_settleType(int customer_settleType) {
		this.customer_settleType = customer_settleType;
	}
	public Double getCustomer_agencyFee() {
		return customer_agencyFee;
	}
	public void setCustomer_agencyFee(Double customer_agencyFee) {
		this.customer_agencyFee = customer_agencyFee;
	}
	public int getCustomer_discountGroupId() {
		return customer_discountGroupId;
	}
	public void setCustomer_discountGroupId(int customer_discountGroupId) {
		this.customer_discountGroupId = customer_discountGroupId;
	}
	public String getCustomer_expMemberIds() {
		return customer_expMemberIds;
	}
	public void setCustomer_expMemberIds(String customer_expMemberIds) {
		this.customer_expMemberIds = customer_expMemberIds;
	}
	public String getCustomer_contactMsgs() {
		return customer_contactMsgs;
	}
	public void setCustomer_contactMsgs(String customer_contactMsgs) {
		this.customer_contactMsgs = customer_contactMsgs;
	}
	public Long getCustomerId() {
		return customerId;
	}
	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerTel() {
		return customerTel;
	}
	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}
	public String getFirstLetter() {
		return firstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}


	@Override
	public CustomerModel parseJSON(String json) throws JSONException {
		
		
		CustomerModel customerModel = new CustomerModel();
		
		// Matches the raw text, so errCode or subErrCode anywhere, even inside a value, takes the
		// error path, which throws with the response's message field.
		if (json.contains("errCode") || json.contains("subErrCode")) {
			throw new JSONException(new ApiResponse(json).getString("message"));
		}
		
		
		try {
			
			ApiResponse response = new ApiResponse(json);
			//解析整个JSON字符串得到一个JSONResponse对象
			
			if (response.getBoolean("success")) {
				//在调用成功的情况下，读取data对象（其内容暂未使用）
				new ApiResponse(response.getJSONObject("data"));
			}
			
			// Returned with no fields set whether success is true or false.
			return customerModel;

		} catch (RuntimeException e) {

			// Both catches rethrow a new JSONException carrying only the message, so callers
			// handle one exception type but lose the original stack trace.
			throw new JSONException(e.getMessage());

		} catch (JSONException e) {

			throw new JSONException(e.getMessage());

		}
	}

	@Override
	public CustomerModel parseJSON(String json, String Status)
			throws JSONException {
		// Ignores both arguments and always returns null.
		return null;
	}

	/**
	 * Example: a data array of two objects yields a two-element list in the same order; an empty
	 * data array yields an empty list.
	 */
	public List<CustomerModel> parseJSONList(String json) throws JSONException {
		List<CustomerModel> customerModels = new ArrayList<>();
		
		if (json.contains("errCode") || json.contains("subErrCode")) {
			throw new JSONException(new ApiResponse(json).getString("message"));
		}
		
	
		try {
		
		ApiResponse response = new ApiResponse(json);
		
		// When success is false the loop is skipped and an empty list is returned rather than an
		// exception.
		if (response.getBoolean("success")) {
//			在调用成功的情况下，获取客户信息数据。
			
			JSONArray jsonArray =  response.getJSONArray("data");
			
			for (int i = 0; i < jsonArray.length(); i++) {
			

					CustomerModel customerModel = new CustomerModel();
					
					// Each element is read through its own ApiResponse; any exception while
					// reading one record escapes the loop, so the whole list is discarded, not
					// just that record.
					ApiResponse custResponse = new ApiResponse(jsonArray.getJSONObject(i));
					
					customerModel.setCustomerId(custResponse.getLong("id"));
					customerModel.setCustomerName(custResponse.getString("customerName"));
					customerModel.setCustomerTel(custResponse.getString("customerPhone"));
					customerModel.setCustomerType(custResponse.getInt("customerType"));
					customerModel.setCustomer_detailedAddress(custResponse.getString("detailedAddress"));
					customerModel.setCustomer_settleType(custResponse.getInt("settleType"));
					customerModel.setCustomer_townName(custResponse.getString("townName"));
					customerModel.setCustomer_townId(custResponse.getLong("townId"));
					customerModel.setCustomer_agencyFee(custResponse.getDouble("agencyFee"));
					// The company id comes from the static User.COMP_ID rather than from the
					// record.
					customerModel.setCustomer_compId(User.COMP_ID);
					customerModels.add(customerModel);
				 
			}
	
			
		}
	
		
		return customerModels;
		} catch (RuntimeException e) {

			throw new JSONException(e.getMessage());

		} catch (JSONException e) {

			throw new JSONException(e.getMessage());

		}
		
	}

	public int getContacts_count() {
		return contacts_count;
	}
	public void setContacts_count(int contacts_count) {
		this.contacts_count = contacts_count;
	}

	
}
