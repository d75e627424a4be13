package com.velratia.pay.data.model;

/**
 * Answer to a domestic order; nothing in the app reads its fields.
 */
public class CreateDomesticOrderResponse {
}
