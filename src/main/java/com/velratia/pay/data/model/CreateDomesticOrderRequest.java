/*
 * Request body for creating a domestic order with a package id, a payment method and a quantity;
 * it has the same shape as CreateOrderRequest.
 */
package com.velratia.pay.data.model;

/**
 * 创建国内订单请求参数
 *
 * productId: 套餐ID
 * paymentMethod: 支付方式
 * quantity: 购买数量
 */
public class CreateDomesticOrderRequest {
	/** 套餐ID */
	private String productId;

	/** 支付方式 */
	private String paymentMethod;

	/** 购买数量 */
	private int quantity;

	/**
	 * Leaves both strings null and quantity at 0 until the setters run.
	 */
	public CreateDomesticOrderRequest() {
	}

	/**
	 * No value is checked; a zero or negative quantity is stored as given.
	 */
	public CreateDomesticOrderRequest(String productId, String paymentMethod, int quantity) {
		this.productId = productId;
		this.paymentMethod = paymentMethod;
		this.quantity = quantity;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public String getProductId() {
		return productId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
