package com.velratia.pay.data.model;

/**
 * 同步订阅到期请求 (expired-subscription sync body; no caller sets a field yet)
 */
public class ProcessExpiredReceiptRequest {
}
