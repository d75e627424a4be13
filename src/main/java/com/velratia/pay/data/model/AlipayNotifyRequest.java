package com.velratia.pay.data.model;

/**
 * 支付宝回调请求 (Alipay notify body; no caller sets a field yet)
 */
public class AlipayNotifyRequest {
}
