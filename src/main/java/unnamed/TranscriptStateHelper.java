/*
 * Switches views between loading, default, failure and empty/error displays by setting each to
 * VISIBLE (0) or GONE (8). Only the skeleton view is required, and every other view is skipped
 * when null. Apart from showLoadingState, the show methods only reveal views and never hide those
 * of another state, so hideAllViews resets everything to GONE.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class TranscriptStateHelper {
   public static final int $stable = 8;
   @NonNullMarker
   public final View skeletonView;
   @NonNull
   public final View defaultView;
   @NonNull
   public final View failureView;
   @NonNull
   public final View emptyView;
   @NonNull
   public final View errorView;

   public TranscriptStateHelper(@NonNullMarker View skeletonRoot, @Nullable View defaultView, @Nullable View failureView, @Nullable View emptyView, @Nullable View errorView) {
      // Only the skeleton root is checked, and the Kotlin intrinsic throws if it is null.
      Intrinsics.checkNotNullParameter(skeletonRoot, "skeletonRoot");
      this.skeletonView = skeletonRoot;
      this.defaultView = defaultView;
      this.failureView = failureView;
      this.emptyView = emptyView;
      this.errorView = errorView;
   }

   /**
    * Hides only the failure and empty views, so the default and error views keep their current
    * visibility.
    */
   public final void showLoadingState() {
      this.skeletonView.setVisibility(0);
      View view = this.failureView;
      if (view != null) {
         view.setVisibility(8);
      }

      view = this.emptyView;
      if (view != null) {
         view.setVisibility(8);
      }

   }

   /**
    * Reveals the empty and error views together and leaves the skeleton and the other views as
    * they are.
    */
   public final void showOtherFailureState() {
      View view = this.emptyView;
      if (view != null) {
         view.setVisibility(0);
      }

      view = this.errorView;
      if (view != null) {
         view.setVisibility(0);
      }

   }

   public final void showFailureState() {
      View view = this.failureView;
      if (view != null) {
         view.setVisibility(0);
      }

   }

   /**
    * Also hides the required skeleton view, so no state remains visible afterwards.
    */
   public final void hideAllViews() {
      View view = this.defaultView;
      if (view != null) {
         view.setVisibility(8);
      }

      this.skeletonView.setVisibility(8);
      view = this.failureView;
      if (view != null) {
         view.setVisibility(8);
      }

      view = this.emptyView;
      if (view != null) {
         view.setVisibility(8);
      }

      view = this.errorView;
      if (view != null) {
         view.setVisibility(8);
      }

   }

   public final void showDefaultState() {
      View view = this.defaultView;
      if (view != null) {
         view.setVisibility(0);
      }

   }
}
