/*
 * Declares a Compose modifier element that does its drawing in draw, given a ContentDrawScope. The
 * nested DefaultImpls class holds static bodies for the element operations inherited from
 * Modifier.Element. Each of them rejects null arguments and then forwards the same arguments to
 * Modifier.Element.DefaultImpls. As a result, a DrawModifier folds, tests and chains like any
 * other element in a modifier chain.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

public interface DrawModifier
extends Modifier.Element {
    /**
     * The only abstract member; implementations draw through the given scope.
     */
    public void draw(@NotNull ContentDrawScope scope);

    /**
     * Static bodies that implementors call in place of default methods; $this is the receiver
     * modifier.
     */
    final class DefaultImpls {
        public static boolean all(@NotNull DrawModifier $this, @NotNull Function1<? super Modifier.Element, Boolean> predicate) {
            // checkNotNullParameter throws, naming the parameter, as soon as an argument is null,
            // so nothing is forwarded.
            Intrinsics.checkNotNullParameter($this, "this");
            Intrinsics.checkNotNullParameter(predicate, "predicate");
            return Modifier.Element.DefaultImpls.all($this, predicate);
        }

        public static boolean any(@NotNull DrawModifier $this, @NotNull Function1<? super Modifier.Element, Boolean> predicate) {
            Intrinsics.checkNotNullParameter($this, "this");
            Intrinsics.checkNotNullParameter(predicate, "predicate");
            return Modifier.Element.DefaultImpls.any($this, predicate);
        }

        /**
         * initial is not checked because R may be a nullable type; the same holds in foldOut.
         */
        public static <R> R foldIn(@NotNull DrawModifier $this, R initial, @NotNull Function2<? super R, ? super Modifier.Element, ? extends R> operation) {
            Intrinsics.checkNotNullParameter($this, "this");
            Intrinsics.checkNotNullParameter(operation, "operation");
            return Modifier.Element.DefaultImpls.foldIn($this, initial, operation);
        }

        public static <R> R foldOut(@NotNull DrawModifier $this, R initial, @NotNull Function2<? super Modifier.Element, ? super R, ? extends R> operation) {
            Intrinsics.checkNotNullParameter($this, "this");
            Intrinsics.checkNotNullParameter(operation, "operation");
            return Modifier.Element.DefaultImpls.foldOut($this, initial, operation);
        }

        @NotNull
        public static Modifier then(@NotNull DrawModifier $this, @NotNull Modifier other) {
            Intrinsics.checkNotNullParameter($this, "this");
            Intrinsics.checkNotNullParameter(other, "other");
            return Modifier.Element.DefaultImpls.then($this, other);
        }
    }
}
