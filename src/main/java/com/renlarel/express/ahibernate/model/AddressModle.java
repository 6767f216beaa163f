/*
 * Holds one address record annotated for the "dic_address" table, with its id, code, name, parent
 * id and level, plus the unmapped province name, sort letters and detail address. The static
 * getProvinceName scans a list of these records for a name that occurs inside a free-text address.
 * parseJSON builds a fresh record from a response string and fills only the id and the detail
 * address.
 */
package com.renlarel.express.ahibernate.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParsable;
import unnamed.Table;

/**
 * 地址对象
 * 
 */
@Table(name = "dic_address")
public class AddressModle implements Serializable,JsonParsable<AddressModle>{
	/**
	 * 地址编号
	 */
	@Column(name = "add_id")
	long addId;
	/**
	 * 匹配后——地址编号
	 */
	@Column(name = "add_code")
	String addCode;
	/**
	 * 地址中文名称
	 */
	@Column(name = "add_name")
	String addName;
	/**
	 * 父级地址编号
	 */
	@Column(name = "parent_id")
	int parentId;
	/**
	 * 地址级别
	 */
	@Column(name = "add_level")
	int addLevel;
	/**
	 * 对应省市
	 */
	String pName;
	
	/**
	 * 省市区   首字母
	 */
	private String sortLetters;
	/**
	 * 详细地址
	 */
	private String detailAddr; 
	public AddressModle(){
		
	}
	/**
	 * Unlike the no-argument constructor, which leaves pName null, this one sets pName to an empty
	 * string; the int addId is widened into the long field.
	 */
	public AddressModle(int addId, String addCode,String addName, int parentId ,int addLevel){
		this.addId = addId;
		this.addCode = addCode;
		this.addName = addName;
		this.parentId = parentId;
		this.addLevel = addLevel;
		this.pName = "";
	}
	public long getAddId() {
		return addId;
	}
	public void setAddId(long addId) {
		this.addId = addId;
	}
	public String getAddCode() {
		return addCode;
	}
	public void setAddCode(String addCode) {
		this.addCode = addCode;
	}
	public String getAddName() {
		return addName;
	}
	public void setAddName(String addName) {
		this.addName = addName;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getAddLevel() {
		return addLevel;
	}
	public void setAddLevel(int addLevel) {
		this.addLevel = addLevel;
	}
	public String getpName() {
		return pName;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getDetailAddr() {
		return detailAddr;
	}
	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}

	/**
	 * 根据传入的地址字符串解析出匹配成功的省份名称
	 * @param addrStr 地址字符串
	 * @param pProvinceNames 省份名称列表
	 * @return 返回匹配成功省份名称
	 */
	public static String getProvinceName(String addrStr,List<AddressModle> pProvinceNames){
        // Stays empty when addrStr is empty, when the list is empty or when no name occurs in
        // addrStr, so callers get "" rather than null.
        String provinceName = "";
        //查找用户填写的地址在本地地址列表的匹配结果
        if(!TextUtils.isEmpty(addrStr) && pProvinceNames.size() > 0){
            // The loop never breaks, so the last matching entry wins: with addrStr "AB" and names
            // "A" then "B", the result is "B".
            for(int i=0;i<pProvinceNames.size();i++){
                if(addrStr.contains(pProvinceNames.get(i).getAddName())){
                    provinceName = pProvinceNames.get(i).getAddName();

                }
            }
        }
        return provinceName;
	}

	/**
	 * 解析JSON对象为AddressModle
	 */
	@Override
	public AddressModle parseJSON(String pResult) throws JSONException{
		// Works on a new instance and never reads or changes this one.
		AddressModle result = new AddressModle();
		try {
			ApiResponse response = new ApiResponse(pResult);
			result.setAddId(response.getLong("addId"));
			// The "addName" value is stored as the detail address, not in addName.
			result.setDetailAddr(response.getString("addName"));
			return result;
		} catch (Exception e) {
			// Any failure, including one from ApiResponse, is rethrown as a JSONException that
			// carries only the message.
			throw new JSONException(e.getMessage());
		} 
	}
	@Override
	public AddressModle parseJSON(String pResult, String pMark)
			throws JSONException {
		// The two-argument form builds nothing and always returns null.
		return null;
	}


}
