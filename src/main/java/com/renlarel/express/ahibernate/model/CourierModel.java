/*
 * Holds one station courier annotated for the STATION_COURIER table, keyed by memberId, with name,
 * mobile, avatar path, role and status plus an unmapped selection flag. Only the two-argument
 * parseJSON builds a courier: it rejects error bodies, fills the fields and derives the avatar
 * path from the second argument and the member id.
 */
package com.renlarel.express.ahibernate.model;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParsable;
import unnamed.PrimaryKey;
import unnamed.Table;

@Table(name = "STATION_COURIER")
public class CourierModel extends BaseModle implements Serializable,JsonParsable<CourierModel> {
	private static final long serialVersionUID = 4633310712464020725L;
	@Column(name = "MEMBER_ID")
	@PrimaryKey
	private long memberId;
	@Column(name = "NAME")
	private String name;
	@Column(name = "MOBILE")
	private String mobile;
	@Column(name = "HEAD_URL")
	private String headUrl;
	@Column(name = "ROLE_ID")
	private int roleId;
	@Column(name = "STATUS")
	private int status;
	/**
	 * 是否选中
	 */
	private Boolean isChecked;
	
	public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int role) {
		this.roleId = role;
	}
	/**
	 * Returns the boxed flag, which stays null until set; a courier built by parseJSON starts at
	 * false.
	 */
	public Boolean IsChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getMemberId() {
		return memberId;
	}
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

    @Override
    public CourierModel parseJSON(String result) throws JSONException {
        // The one-argument form always returns null; parsing needs the key argument.
        return null;
    }

    @Override
	public CourierModel parseJSON(String result, String scanKey) throws JSONException{
		CourierModel courier = new CourierModel();
		// Matches raw text, so either substring anywhere in the body leads to a throw carrying the
		// body's "message".
		if (result.contains("errCode") || result.contains("subErrCode")) {
			ApiResponse response = new ApiResponse(result);
			throw new JSONException(response.getString("message"));
		}
		try {
			ApiResponse rootResponse = new ApiResponse(result);
			courier.setMemberId(rootResponse.getLong("memberId"));
			courier.setName(rootResponse.getString("memberName"));
			// The path is the key, then the id, then ".jpg": key "img/" and memberId 42 give
			// "img/42.jpg".
			courier.setHeadUrl(scanKey+courier.getMemberId()+".jpg");
			courier.setMobile(rootResponse.getString("memberPhone"));
			// roleId values 1 and -2 both become 1, and any other value is kept as read.
			if(rootResponse.getInt("roleId") == 1||rootResponse.getInt("roleId") == -2){
				courier.setRoleId(1);
			}else{
				courier.setRoleId(rootResponse.getInt("roleId"));
			}
			courier.setIsChecked(false);
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}catch (JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return courier;
	}
	
}
