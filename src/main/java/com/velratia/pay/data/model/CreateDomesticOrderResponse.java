package com.velratia.pay.data.model;

/**
 * 创建国内订单响应 (domestic order response; no caller reads a field yet)
 */
public class CreateDomesticOrderResponse {
}
