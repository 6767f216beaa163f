/*
 * Describes a site by name, person in charge, a contact with address and phone, sort letters, ids
 * and a location, and also wraps a WrapperSites list of other sites. Address and company-number
 * accessors forward to the embedded EntityContact, while add, get, remove, set, size, clear and
 * setCacheKey forward to the wrapped list, so one instance acts both as a site and as a container
 * of sites. equals, hashCode and toString come from the list, not from the site's own fields.
 * getInstance hands out one lazily created shared instance alongside ordinary construction.
 */
package com.renlarel.express.entity;

public class EntitySite {
	private String siteName;
	private String siteChargeMan;
	private EntityContact siteContact;
	private WrapperSites nm;
	private String sortLetters;  //显示数据拼音的首字母
	private Long siteId;
	private String location;
	private Long netId;

	/**
	 * Created on the first getInstance call; objects built with new are separate from it.
	 */
	private static EntitySite entitySite;
	
	public static EntitySite getInstance(){
		if (entitySite == null) {
			entitySite = new EntitySite();
		}
		return entitySite;
	}
	
	private void initField(){
		nm = new WrapperSites();
		siteContact = new EntityContact();
	}
	
	/**
	 * initField runs first so nm and siteContact exist before any forwarding call; sortLetters,
	 * siteId, location and netId stay null.
	 */
	public EntitySite() {
		super();
		initField();
		siteName = "";
		siteChargeMan = "";
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteChargeMan() {
		return siteChargeMan;
	}

	public void setSiteChargeMan(String siteChargeMan) {
		this.siteChargeMan = siteChargeMan;
	}

	public EntityContact getSiteContact() {
		return siteContact;
	}

	public void setSiteContact(EntityContact siteContact) {
		this.siteContact = siteContact;
	}

	public WrapperSites getNm() {
		return nm;
	}

	public void setNm(WrapperSites nm) {
		this.nm = nm;
	}
	public String getAddrDetail() {
		return siteContact.getAddrDetail();
	}
	/**
	 * The L4 accessors read and write the id and name of the contact's address object.
	 */
	public long getAddrIdL4() {
		return siteContact.getAddrId();
	}
	public String getAddrNameL4() {
		return siteContact.getAddrName();
	}
	public String getCompanyNumber() {
		return siteContact.getCompanyNumber();
	}

	public EntityAddr getContactAddr() {
		return siteContact.getContactAddr();
	}
	
	public String getContactName(){
		return siteContact.getContactName();
	}
	
	public void setAddrDetail(String addrDetail) {
		siteContact.setAddrDetail(addrDetail);
	}
	
	public void setAddrIdL4(long l4addrId) {
		this.siteContact.setAddrId(l4addrId);
	}
	
	public void setAddrNameL4(String addrName) {
		siteContact.setAddrName(addrName);
	}
	public void setCompanyNumber(String companyNumber) {
		siteContact.setCompanyNumber(companyNumber);
	}
	
	public void setContactName(String contactName){
		siteContact.setContactName(contactName);
	}
	
	public boolean add(EntitySite object) {
		return nm.add(object);
	}

	public void add(int location, EntitySite object) {
		nm.add(location,object);
	}

	public void clear() {
		nm.clear();
	}

	public void setCacheKey(String cacheKey) {
		nm.setCacheKey(cacheKey);
	}

	public EntitySite get(int location) {
		return nm.get(location);
	}

	public int size() {
		return nm.size();
	}

	public boolean isEmpty() {
		return nm.isEmpty();
	}

	public EntitySite remove(int location) {
		return nm.remove(location);
	}

	public EntitySite set(int location, EntitySite object) {
		return nm.set(location,object);
	}

	/**
	 * Beyond identity, the result is whatever nm.equals gives for the other object, so siteId,
	 * siteName and other site fields play no part; hashCode follows nm the same way.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		return nm.equals(other);
	}

	@Override
	public int hashCode() {
		return nm.hashCode();
	}

	@Override
	public String toString() {
		return nm.toString();
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


	/**
	 * siteId and netId are boxed Longs and stay null until set.
	 */
	public Long getSiteId() {
		return siteId;
	}


	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}


	public String getLocation() {
		return location;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	public Long getNetId() {
		return netId;
	}


	public void setNetId(Long netId) {
		this.netId = netId;
	}
	

}
