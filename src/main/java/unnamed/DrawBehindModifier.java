/*
 * Wraps a drawing callback as a Compose draw modifier that paints before the node's own content,
 * so whatever onDraw draws ends up behind that content. The modifier-chain methods (all, any,
 * foldIn, foldOut, then) delegate to the DrawModifier default implementations. Equality and
 * hashing depend only on the callback, not on the inspector info passed to the superclass.
 */
package unnamed;

import kotlin.Unit;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.InspectorValueInfo;

public final class DrawBehindModifier extends InspectorValueInfo implements DrawModifier {
   @NonNull
   public final Function1<DrawScope, Unit> onDraw;

   public DrawBehindModifier(@NonNull Function1<? super DrawScope, Unit> onDraw,
         @NonNull Function1<? super InspectorInfo, Unit> inspectorInfo) {
      super(inspectorInfo);
      // The cast drops the wildcard so the field can be typed Function1<DrawScope, Unit>. The
      // callback is only ever invoked with a ContentDrawScope, which is a DrawScope.
      this.onDraw = (Function1<DrawScope, Unit>) onDraw;
   }

   @NonNull
   public final Function1<DrawScope, Unit> getOnDraw() {
      return this.onDraw;
   }

   @Override
   public boolean all(@NonNull Function1<? super Modifier.Element, Boolean> predicate) {
      // Chain traversal and folding delegate to DrawModifier's defaults, which treat this modifier
      // as a single element.
      return DrawModifier.DefaultImpls.all(this, predicate);
   }

   @Override
   public boolean any(@NonNull Function1<? super Modifier.Element, Boolean> predicate) {
      return DrawModifier.DefaultImpls.any(this, predicate);
   }

   @Override
   public void draw(@NonNull ContentDrawScope contentDrawScope) {
      Intrinsics.checkNotNullParameter(contentDrawScope, "<this>");
      // onDraw runs before drawContent, so its output lies beneath the content. Swapping these two
      // calls would draw it on top instead.
      this.onDraw.invoke(contentDrawScope);
      contentDrawScope.drawContent();
   }

   @Override
   public <R> R foldIn(R initial,
         @NonNull Function2<? super R, ? super Modifier.Element, ? extends R> operation) {
      return DrawModifier.DefaultImpls.foldIn(this, initial, operation);
   }

   @Override
   public <R> R foldOut(R initial,
         @NonNull Function2<? super Modifier.Element, ? super R, ? extends R> operation) {
      return DrawModifier.DefaultImpls.foldOut(this, initial, operation);
   }

   @Override
   @NonNull
   public Modifier then(@NonNull Modifier other) {
      return DrawModifier.DefaultImpls.then(this, other);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DrawBehindModifier)) {
         return false;
      } else {
         // Two instances holding the same callback compare equal even if the inspector info they
         // were built with differs.
         return Intrinsics.areEqual(this.onDraw, ((DrawBehindModifier)other).onDraw);
      }
   }

   @Override
   public int hashCode() {
      // Matches equals: the hash uses only onDraw.
      return this.onDraw.hashCode();
   }
}
