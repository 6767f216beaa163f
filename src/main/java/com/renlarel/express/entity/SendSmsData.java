/*
 * Keeps one shared holder per process for SMS composition: a selected template, a template list
 * and the SmsInfo being built. The synchronized getInstance creates the object on first call, so
 * concurrent first calls still get the same instance. The fields themselves are read and written
 * without locking. There is no readResolve, so deserializing produces a separate copy.
 */
package com.renlarel.express.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendSmsData implements Serializable {

	private static final long serialVersionUID = 8656244722745788222L;
	
	private SmsTemplate sTp;
	private List<SmsTemplate> list = new ArrayList<SmsTemplate>();
	private SmsInfo sInfo;

	public SmsTemplate getsTp() {
		return sTp;
	}

	public void setsTp(SmsTemplate sTp) {
		this.sTp = sTp;
	}

	public List<SmsTemplate> getList() {
		return list;
	}

	public void setList(List<SmsTemplate> list) {
		this.list = list;
	}

	public SmsInfo getsInfo() {
		return sInfo;
	}

	public void setsInfo(SmsInfo sInfo) {
		this.sInfo = sInfo;
	}

	/**
	 * Stays null until the first getInstance call creates the shared object.
	 */
	private static SendSmsData sSmsdata = null;

	private SendSmsData() {
	}

	public synchronized static SendSmsData getInstance() {
		if (sSmsdata == null) {
			sSmsdata = new SendSmsData();
		}
		return sSmsdata;
	}

}
