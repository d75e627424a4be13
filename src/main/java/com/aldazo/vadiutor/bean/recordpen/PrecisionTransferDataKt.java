/*
 * Static predicates on an int status: checkStatusTransFailed matches only 17, checkTransStatus
 * matches 16 or 20, and checkSummaryStatus matches only 20, so 20 passes both of the last two.
 */
package com.aldazo.vadiutor.bean.recordpen;

public final class PrecisionTransferDataKt {
   public static final boolean checkStatusTransFailed(int $this$checkStatusTransFailed) {
      return $this$checkStatusTransFailed == 17;
   }

   public static final boolean checkTransStatus(int $this$checkTransStatus) {
      return $this$checkTransStatus == 16 || $this$checkTransStatus == 20;
   }

   public static final boolean checkSummaryStatus(int $this$checkSummaryStatus) {
      return $this$checkSummaryStatus == 20;
   }
}
