/*
 * Holds a phone book entry's name and telephone number, set through the two-argument constructor
 * or the setters, with neither value checked.
 */
package com.renlarel.express.entity;

public class PhonebookContactInfo {

	private String phoneBookName;

	private String phoneBookTel;

	public PhonebookContactInfo() {
		super();
	}

	public PhonebookContactInfo(String phoneBookName, String phoneBookTel) {
		super();
		this.phoneBookName = phoneBookName;
		this.phoneBookTel = phoneBookTel;
	}

	public String getPhoneBookName() {
		return phoneBookName;
	}

	public void setPhoneBookName(String phoneBookName) {
		this.phoneBookName = phoneBookName;
	}

	public String getPhoneBookTel() {
		return phoneBookTel;
	}

	public void setPhoneBookTel(String phoneBookTel) {
		this.phoneBookTel = phoneBookTel;
	}

}
