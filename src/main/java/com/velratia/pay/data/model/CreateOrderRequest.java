/*
 * Request body for creating an order with a product id, a payment method and a quantity, with the
 * same fields as CreateDomesticOrderRequest.
 */
package com.velratia.pay.data.model;

/**
 * 创建订单请求参数
 *
 * productId: 商品ID
 * paymentMethod: 支付方式
 * quantity: 购买数量
 */
public class CreateOrderRequest {
	/** 商品ID */
	private String productId;

	/** 支付方式 */
	private String paymentMethod;

	/** 购买数量 */
	private int quantity;

	/**
	 * Leaves productId and paymentMethod null and quantity at 0 until the setters run.
	 */
	public CreateOrderRequest() {
	}

	/**
	 * Stores the arguments without any checks, so a zero or negative quantity passes through.
	 */
	public CreateOrderRequest(String productId, String paymentMethod, int quantity) {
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
