/*
 * Serves as the common base for the models, holding an auto-increment local "id" column, an
 * unmapped cache key and a swipe flag that starts as true.
 */
package com.renlarel.express.ahibernate.model;

import java.io.Serializable;

import unnamed.AutoIncrement;
import unnamed.Column;

/**
 * 所有Model 父类
 * 
 */
public class BaseModle implements Serializable{
	
	private static final long serialVersionUID = -1996208067552486904L;
	/**
	 * 缓存的常用Key 引用
	 */
	protected String cacheKey;
	/**
	 * 本地数据Id
	 */
	@Column(name = "id")
	@AutoIncrement
	private int id;
	/**
	 * Exposes the auto-increment "id" column under the name localId.
	 */
	public int getLocalId() {
		return id;
	}
	public void setLocalId(int id) {
		this.id = id;
	}
	public String getCacheKey() {
		return cacheKey;
	}
	public void setCacheKey(String pCacheKey) {
		this.cacheKey = pCacheKey;
	}
	/**
	 * 信息是否可致左展开标示
	 */
	private boolean swipeFlag = true;
	public boolean isSwipeFlag() {
		return swipeFlag;
	}
	public void setSwipeFlag(boolean swipeFlag) {
		this.swipeFlag = swipeFlag;
	}
}
