package com.aldazo.vadiutor.bean.recordpen;

import kotlin.Metadata;

@Metadata(
   mv = {2, 0, 0},
   k = 2,
   xi = 48,
   d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u000b\n\u0002\u0010\b\n\u0002\b\u0003\u001a\n\u0010\u0000\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0003\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0004\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0005"},
   d2 = {"checkStatusTransFailed", "", "", "checkTransStatus", "checkSummaryStatus", "MindRec_v2.2.1_20261023094557_chinaRelease"}
)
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
