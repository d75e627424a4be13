package com.aldazo.vadiutor.bean.recordpen;

/**
 * Answer of app/ota/detail. Nothing reads its fields.
 */
public class OtaDetailData {
}
