/*
 * Holds the result of an app payment request: an order string, a request id and a nested
 * WxAppPayResponse, each null until set.
 */
package com.velratia.pay.data.model;

/**
 * App支付响应模型
 */
public class AppPayResponse {
	/** 订单字符串 */
	private String orderStr;

	/** 请求ID */
	private String requestId;

	/** 微信支付响应 */
	private WxAppPayResponse wxAppPayResponse;

	public String getOrderStr() {
		return orderStr;
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * Returns the nested object itself, so changes made to it show here.
	 */
	public WxAppPayResponse getWxAppPayResponse() {
		return wxAppPayResponse;
	}

	public void setOrderStr(String orderStr) {
		this.orderStr = orderStr;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setWxAppPayResponse(WxAppPayResponse wxAppPayResponse) {
		this.wxAppPayResponse = wxAppPayResponse;
	}
}
