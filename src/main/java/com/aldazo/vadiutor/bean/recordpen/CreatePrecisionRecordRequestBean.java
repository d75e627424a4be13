/*
 * Holds the fields of a request to create a record; the constructor fills every field except type,
 * which starts at 10 for every instance.
 */
package com.aldazo.vadiutor.bean.recordpen;

public class CreatePrecisionRecordRequestBean {
   public int type = 10;
   public String fileUrl;
   public String startTime;
   public String name;
   public int sourceType;
   public String mac;
   public String fileLocalPath;


   public CreatePrecisionRecordRequestBean(int sourceType, String name, String startTime, String fileUrl, String mac, String fileLocalPath) {
      this.sourceType = sourceType;
      this.name = name;
      this.startTime = startTime;
      this.fileUrl = fileUrl;
      this.mac = mac;
      this.fileLocalPath = fileLocalPath;

   }
   
}
