package com.renlarel.express.entity;

import java.util.ArrayList;

/**
 * 站点列表，带缓存键
 */
public class WrapperSites extends ArrayList<EntitySite> {

	private static final long serialVersionUID = 1L;

	private String cacheKey;

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getCacheKey() {
		return cacheKey;
	}
}
