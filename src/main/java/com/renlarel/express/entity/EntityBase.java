/*
 * Abstract serializable base giving entities a cache key and a local id; localId has no setter
 * here, so only subclasses and this package assign it.
 */
package com.renlarel.express.entity;

import java.io.Serializable;

public abstract class EntityBase implements Serializable{
	
	/**
	 * @name Field and accessor modifier
	 * @{
	 */
	protected String cacheKey;
	protected int localId;
	public int getLocalId() {
		return localId;
	}
	public String getCacheKey() {
		return cacheKey;
	}
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	/** @} */
}
