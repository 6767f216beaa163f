/*
 * A JsonEntity whose message starts empty and whose setMessage returns this, so calls can be
 * chained.
 */
package com.renlarel.express.entity;

/**
 * 数据请求通信失败实体类<br>
 *
 */
public class FailEntity extends JsonEntity {
	public FailEntity() {
		message = "";
	}

	@Override
	public FailEntity setMessage(String message) {
		super.setMessage(message);
		return this;
	}
}
