/*
 * Serializable base that holds the server's message text; setMessage returns the entity so calls
 * can be chained.
 */
package com.renlarel.express.entity;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.ApiResponse;

/**
 * JSON实体基类：保存服务器返回的错误信息
 */
public class JsonEntity implements Serializable {

	private static final long serialVersionUID = 4937519870452173317L;

	/**
	 * 服务器返回的提示信息
	 */
	protected String message;

	public JsonEntity() {
		super();
	}

	public String getMessage() {
		return message;
	}

	public JsonEntity setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * 解析错误返回：把"message"（没有则为"errMsg"）填入实体
	 */
	public static JsonEntity doParseError(String fullResponse, JsonEntity entity) throws JSONException {
		try {
			ApiResponse response = new ApiResponse(fullResponse);
			// Prefers "message" even when its value is empty, then falls back to "errMsg", then to
			// an empty string.
			entity.setMessage(response.has("message") ? response.getString("message") : response.optString("errMsg", ""));
		} catch (RuntimeException e) {
			// Runtime errors during parsing are rethrown as JSONException, so callers handle one
			// checked type.
			throw new JSONException(e.getMessage());
		}
		return entity;
	}
}
