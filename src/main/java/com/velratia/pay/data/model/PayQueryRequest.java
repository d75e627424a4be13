package com.velratia.pay.data.model;

/**
 * 订单状态查询请求 (order status query body; no caller sets a field yet)
 */
public class PayQueryRequest {
}
