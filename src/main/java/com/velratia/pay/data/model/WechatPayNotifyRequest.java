package com.velratia.pay.data.model;

/**
 * 微信回调请求 (WeChat Pay notify body; no caller sets a field yet)
 */
public class WechatPayNotifyRequest {
}
