/*
 * Holds an address with an id, name, street, detail, full text and coordinates, and fills its id,
 * name and detail from a server response. doParseSimple sends any response text containing
 * "errCode" to the shared error parser in JsonEntity and otherwise reads the fields through
 * ApiResponse into the entity it was given. The string fields start as "" so getAddrFull can build
 * its fallback without null checks.
 */
package com.renlarel.express.entity;

import org.json.JSONException;

import unnamed.ApiResponse;

public class EntityAddr extends JsonEntity {
	protected long addrId;
	protected String addrName = "";
	protected String addrDetail = "";
	protected String addrStreetName = "";
	protected String addrFull = "";
	private double longitude;
	private double latitude;
	public static final String TAG = EntityAddr.class.getSimpleName();

	private static final long serialVersionUID = -2264556869930628313L;

	public EntityAddr() {
		super();
	}

	public EntityAddr(double longitude, double latitude) {
		this();
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public long getAddrId() {
		return addrId;
	}

	public void setAddrId(long addrId) {
		this.addrId = addrId;
	}

	public String getAddrName() {
		return addrName;
	}

	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}

	public String getAddrStreetName() {
		return addrStreetName;
	}

	public void setAddrStreetName(String addrStreetName) {
		this.addrStreetName = addrStreetName;
	}

	public String getAddrDetail() {
		return addrDetail;
	}

	public void setAddrDetail(String addrDetail) {
		this.addrDetail = addrDetail;
	}

	public String getAddrFull() {
		// An empty addrFull falls back to name plus detail, e.g. "X" and "Y" give "XY"; any
		// non-empty addrFull is returned unchanged.
		return addrFull.equals("") ? addrName+addrDetail : addrFull;
	}

	public void setAddrFull(String addrFull) {
		this.addrFull = addrFull;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * 两个坐标之间的距离
	 * 
	 * @param addr
	 * @return
	 */
	public double getDistance(EntityAddr addr) {
		return calDistance(addr);
	}

	/**
	 * 暂未实现距离计算，固定返回0
	 * 
	 * @param addr
	 * @return
	 */
	private double calDistance(EntityAddr addr) {
		double distance = 0;
		
		return distance;
	}

	/**
	 * Writes into and returns the entity passed in rather than a new one; coordinates and street
	 * name are not touched.
	 */
	public static EntityAddr doParseSimple(String fullResponse, EntityAddr entity)
			throws JSONException {
		EntityAddr entityAddr = entity;
		
		// A plain substring test on the raw text, so "errCode" appearing anywhere switches to
		// error parsing.
		if (fullResponse.contains("errCode")) {
			entityAddr = doParseError(fullResponse, entityAddr);
		}else {
			// Any RuntimeException or JSONException from reading the response is rethrown as a
			// JSONException whose message is TAG joined directly to the cause's message, without
			// the cause attached.
			try {
				ApiResponse response = new ApiResponse(fullResponse);
				//EntityAddr Field
				entityAddr.setAddrId(response.getLong("lastLevelId"));
				entityAddr.setAddrName(response.getString("lastLevelName"));
				
				entityAddr.setAddrDetail(response.getString("address"));
			} catch (RuntimeException e) {
				throw new JSONException(TAG+e.getMessage());
			} catch (JSONException e) {
				throw new JSONException(TAG+e.getMessage());
			}
		}
		
		return entityAddr;
	}
	
	/**
	 * Returns the entity that was passed in, not whatever JsonEntity.doParseError returns.
	 */
	public static EntityAddr doParseError(String fullResponse, EntityAddr entity) throws JSONException {
		EntityAddr entityAddr = entity;
		JsonEntity.doParseError(fullResponse, entity);
		
		return entityAddr;
	}
}
