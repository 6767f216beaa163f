/*
 * Represents a contact as a name, an email, an EntityAddr and a PhoneNumber, and exposes the
 * address and phone fields through accessors that forward to those two objects. The default
 * constructor creates empty address and phone objects so the forwarding accessors have a target;
 * the three-argument constructor runs it first and then replaces them with the caller's objects,
 * held by reference. Replacing contactAddr or contactPhone through their setters redirects every
 * later forwarded call to the new object.
 */
package com.renlarel.express.entity;

public class EntityContact extends EntityBase{
	
	protected EntityAddr contactAddr;
	protected PhoneNumber contactPhone;
	protected String contactName;
	protected String email;

	/**
	 * @name Constructor
	 * @{
	 */
	public EntityContact() {
		super();
		initField();
	}
	/**
	 * @brief key field initialize here
	 */
	private void initField() {
		// Sets contactName to "" and creates fresh phone and address objects; email is left null.
		contactName = "";
		contactPhone = new PhoneNumber();
		contactAddr = new EntityAddr();
	}
	/**
	 * @brief EntityContact's main field constructor
	 * 
	 * @param contactName
	 * @param contactPhone
	 * @param contactAddr
	 */
	public EntityContact(String contactName, PhoneNumber contactPhone,
			EntityAddr contactAddr) {
		// Passing null for the phone or address overwrites the defaults, after which the accessors
		// forwarding to that object throw NullPointerException.
		this();
		this.contactName = contactName;
		this.contactPhone = contactPhone;
		this.contactAddr = contactAddr;
	}
	/**
	 * @}
	 */
	
	public String getAddrDetail() {
		return contactAddr.getAddrDetail();
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getAddrFull() {
		return contactAddr.getAddrFull();
	}
	
	public void setAddrFull(String addrFull) {
		contactAddr.setAddrFull(addrFull);
	}
	
	public long getAddrId() {
		return contactAddr.getAddrId();
	}
	
	public String getAddrName() {
		return contactAddr.getAddrName();
	}
	
	public String getCompanyNumber() {
		return contactPhone.getCompanyNumber();
	}
	
	public EntityAddr getContactAddr() {
		return contactAddr;
	}
	
	public String getContactName() {
		return contactName;
	}
	
	public String getAddrStreetName() {
		return contactAddr.getAddrStreetName();
	}
	
	public void setAddrStreetName(String addrStreetName) {
		contactAddr.setAddrStreetName(addrStreetName);
	}
	
	public PhoneNumber getContactPhone() {
		return contactPhone;
	}
	
	/**
	 * <p>a method to define how get the two entityContact's distance.
	 * @param addr
	 * @return
	 */
	protected double getDistance(EntityAddr addr) {
		// The result is whatever EntityAddr.getDistance returns for this contact's address and the
		// given one.
		return contactAddr.getDistance(addr);
	}
	
	public String getLandLine() {
		return contactPhone.getLandLine();
	}
	
	protected double getLatitude() {
		return contactAddr.getLatitude();
	}
	
	protected double getLongitude() {
		return contactAddr.getLongitude();
	}
	
	public String getMobileNumber() {
		return contactPhone.getMobileNumber();
	}
	
	public void setAddrDetail(String addrDetail) {
		contactAddr.setAddrDetail(addrDetail);
	}
	
	public void setAddrId(long l4addrId) {
		this.contactAddr.setAddrId(l4addrId);
	}

	public void setAddrName(String addrName) {
		contactAddr.setAddrName(addrName);
	}
	
	public void setCompanyNumber(String companyNumber) {
		contactPhone.setCompanyNumber(companyNumber);
	}
	
	public void setContactAddr(EntityAddr contactAddr) {
		this.contactAddr = contactAddr;
	}
	
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	
	public void setContactPhone(PhoneNumber contactPhone) {
		this.contactPhone = contactPhone;
	}
	
	public void setLandLine(String landLine) {
		contactPhone.setLandLine(landLine);
	}
	
	/**
	 * Coordinates are protected, so only subclasses and this package change them, writing straight
	 * into the address object this contact holds.
	 */
	protected void setLatitude(double latitude) {
		contactAddr.setLatitude(latitude);
	}
	
	protected void setLongitude(double longitude) {
		contactAddr.setLongitude(longitude);
	}

	public void setMobileNumber(String mobileNumber) {
		contactPhone.setMobileNumber(mobileNumber);
	}

}
