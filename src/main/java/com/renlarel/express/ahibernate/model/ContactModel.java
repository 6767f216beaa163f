/*
 * Holds one customer contact annotated for the CONTACT_INFO table, keyed by contactId. It also
 * carries the customer id and name, a mobile number, an upper-case initial used for grouping, and
 * an unmapped title flag. parseJSON reads a flat response into a new contact, with a blank name
 * and an initial of "~" as fallbacks.
 */
package com.renlarel.express.ahibernate.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParsable;
import unnamed.PrimaryKey;
import unnamed.Table;

@Table(name = "CONTACT_INFO")
public class ContactModel extends BaseModle implements Serializable,JsonParsable<ContactModel>{

	private static final long serialVersionUID = -6933781121487854873L;

	/**
	 * 联系人编号——交互中代表联系人
	 */
	@Column(name = "CONTACT_ID")
	@PrimaryKey
	private long contactId;
	 /**
     * 姓名
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 手机
     */
    @Column(name = "MOBILE")
    private String mobile;
    
    /**
     * 客户联系人所属客户名
     */
    @Column(name = "CUS_NAME")
    private String customerName;
    
    /**
     *联系人姓名拼音首字母
     */
    @Column(name = "FIR_LETTER")
    private String firstLetter;
	
	/**
	 * This flag has no column annotation; parseJSON sets it to false for every parsed contact.
	 */
	private boolean isTitle;
	
	
	/**
	 * 客户ID
	 */
	@Column(name = "CUS_ID")
    private String customerId;
	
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

    public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
	
	/**
     * 解析JSON对象为ContactModel
     */
    @Override
    public ContactModel parseJSON(String result) throws JSONException {
        // The receiver is unused; every value goes into this new object.
        ContactModel contact = new ContactModel();
        try {
            ApiResponse rootResponse = new ApiResponse(result);
            contact.setMobile(rootResponse.getString("contactsPhone"));
            contact.setCustomerId(rootResponse.getString("customerId"));
            contact.setCustomerName(rootResponse.getString("customerName"));
            contact.setContactId(rootResponse.getLong("id"));
            contact.setTitle(false);
            contact.setSwipeFlag(true);
            // "contactsName" is read twice; an empty value is stored as "" so the name is never
            // null after parsing.
            if(!TextUtils.isEmpty(rootResponse.getString("contactsName"))){
            	contact.setName(rootResponse.getString("contactsName"));
            }else{
            	contact.setName("");
            }
            if(!TextUtils.isEmpty(rootResponse.getString("contactsNameSpell"))){
            	// Only the first character of the spelling is kept and upper-cased, so "zhang"
            	// gives "Z".
            	contact.setFirstLetter(rootResponse.getString("contactsNameSpell").substring(0, 1).toUpperCase());
            }else{
            	contact.setFirstLetter("~");
            }
            // Any first letter outside "A".."Z" becomes "~", e.g. a digit such as "3" or "_".
            if(contact.getFirstLetter().compareTo("A") < 0 || contact.getFirstLetter().compareTo("Z") > 0){
            	// "~" (code 126) sorts after "Z" (code 90) under String.compareTo, so these
            	// contacts compare greater than any letter initial.
            	contact.setFirstLetter("~");
            }
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return contact;
    }

    @Override
    public ContactModel parseJSON(String result, String pMark) throws JSONException {
        return null;
    }
}
