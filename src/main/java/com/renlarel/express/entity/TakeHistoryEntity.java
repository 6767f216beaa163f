/*
 * Holds one pickup record as string fields named after the server's keys, from sender details and
 * waybill number to freight, insurance and charge amounts. parseJSON builds a new instance from
 * JSON text through ApiResponse and copies each key with optString. It never changes the object it
 * is called on, so any instance can serve as the parser.
 */
package com.renlarel.express.entity;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.JsonEntity;

/**
 * 一条取件记录，字段名即服务器返回的键名
 */
public class TakeHistoryEntity implements Serializable, JsonEntity<TakeHistoryEntity> {

	private static final long serialVersionUID = 5312954706843312101L;
	private String send_address;
	private String send_mobile;
	private String send_name;
	/**
	 * Amounts such as freight, cod_amount and insure_amount are kept as strings exactly as
	 * received, not as numbers.
	 */
	private String freight_payment_method;
	private String freight;
	private String chare_weight_forsender;
	private String exp_waybill_num;
	private String net_name;
	private String price_premium;
	private String cod_amount;
	private String packing_charges;
	private String insure_amount;

	public String getSend_address() {
		return send_address;
	}

	public void setSend_address(String send_address) {
		this.send_address = send_address;
	}

	public String getSend_mobile() {
		return send_mobile;
	}

	public void setSend_mobile(String send_mobile) {
		this.send_mobile = send_mobile;
	}

	public String getSend_name() {
		return send_name;
	}

	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}

	public String getFreight_payment_method() {
		return freight_payment_method;
	}

	public void setFreight_payment_method(String freight_payment_method) {
		this.freight_payment_method = freight_payment_method;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getChare_weight_forsender() {
		return chare_weight_forsender;
	}

	public void setChare_weight_forsender(String chare_weight_forsender) {
		this.chare_weight_forsender = chare_weight_forsender;
	}

	public String getExp_waybill_num() {
		return exp_waybill_num;
	}

	public void setExp_waybill_num(String exp_waybill_num) {
		this.exp_waybill_num = exp_waybill_num;
	}

	public String getNet_name() {
		return net_name;
	}

	public void setNet_name(String net_name) {
		this.net_name = net_name;
	}

	public String getPrice_premium() {
		return price_premium;
	}

	public void setPrice_premium(String price_premium) {
		this.price_premium = price_premium;
	}

	public String getCod_amount() {
		return cod_amount;
	}

	public void setCod_amount(String cod_amount) {
		this.cod_amount = cod_amount;
	}

	public String getPacking_charges() {
		return packing_charges;
	}

	public void setPacking_charges(String packing_charges) {
		this.packing_charges = packing_charges;
	}

	public String getInsure_amount() {
		return insure_amount;
	}

	public void setInsure_amount(String insure_amount) {
		this.insure_amount = insure_amount;
	}

	@Override
	public TakeHistoryEntity parseJSON(String json) throws JSONException {
		// A fresh entity is filled and returned; this object's own fields stay as they were.
		TakeHistoryEntity entity = new TakeHistoryEntity();
		ApiResponse response = new ApiResponse(json);
		// Keys are copied one per line in field order, so a field added to the class needs its own
		// setter call here to be filled.
		entity.setSend_address(response.optString("send_address"));
		entity.setSend_mobile(response.optString("send_mobile"));
		entity.setSend_name(response.optString("send_name"));
		entity.setFreight_payment_method(response.optString("freight_payment_method"));
		entity.setFreight(response.optString("freight"));
		entity.setChare_weight_forsender(response.optString("chare_weight_forsender"));
		entity.setExp_waybill_num(response.optString("exp_waybill_num"));
		entity.setNet_name(response.optString("net_name"));
		entity.setPrice_premium(response.optString("price_premium"));
		entity.setCod_amount(response.optString("cod_amount"));
		entity.setPacking_charges(response.optString("packing_charges"));
		entity.setInsure_amount(response.optString("insure_amount"));
		return entity;
	}

	@Override
	public TakeHistoryEntity parseJSON(String json, String key) throws JSONException {
		return null;
	}
}
