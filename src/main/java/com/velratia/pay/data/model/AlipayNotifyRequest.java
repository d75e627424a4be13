package com.velratia.pay.data.model;

/**
 * Request body of the pay API; nothing in the app builds one with fields.
 */
public class AlipayNotifyRequest {
}
