package com.aldazo.vadiutor.bean.recordpen;

/**
 * Body of app/ota/detail. Nothing builds one with fields.
 */
public class OtaRequestBean {
}
