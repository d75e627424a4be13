/*
 * Wraps a single int fill rule in a type whose equality, hash and text depend only on that int.
 * Values travel as plain ints and are wrapped with box_impl only when an object is needed, then
 * unwrapped with unbox_impl. NON_ZERO is 0 and EVEN_ODD is 1, and the Companion getters return
 * those.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.compose.runtime.Immutable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmInline;

@Immutable
@JvmInline
public final class FillType {
   public static final int NON_ZERO;
   public static final int EVEN_ODD;
   @NonNull
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   public static final FillType box_impl(int v) {
      return new FillType(v);
   }

   public static int constructor_impl(int v) {
      return v;
   }

   public static final boolean equals_impl0(int first, int second) {
      return first == second;
   }

   @Override
   public boolean equals(Object other) {
      return equals_impl(this.value, other);
   }

   @Override
   @NonNull
   public String toString() {
      return toString_impl(this.value);
   }

   @Override
   public int hashCode() {
      return hashCode_impl(this.value);
   }

   private FillType(int v) {
      this.value = v;
   }

   public final int unbox_impl() {
      return this.value;
   }

   /**
    * Equal only to another FillType holding the same int; a raw Integer 0, for example, is not
    * equal to a boxed NON_ZERO.
    */
   public static boolean equals_impl(int value, Object other) {
      if (!(other instanceof FillType)) {
         return false;
      } else {
         int otherValue = ((FillType)other).unbox_impl();
         if (value != otherValue) {
            return false;
         }

         return true;
      }
   }

   public static int hashCode_impl(int value) {
      return Integer.hashCode(value);
   }

   @NonNull
   public static String toString_impl(int value) {
      // Maps 0 to NonZero and 1 to EvenOdd; any other int, such as 2, gives Unknown rather than
      // failing.
      return equals_impl0(value, NON_ZERO) ? "NonZero" : (equals_impl0(value, EVEN_ODD) ? "EvenOdd" : "Unknown");
   }

   public final int value;

   static {
      NON_ZERO = constructor_impl(0);
      EVEN_ODD = constructor_impl(1);
   }

   public static final class Companion {
      private Companion() {
      }

      public final int getNonZero_Rg_k1Os() {
         return FillType.NON_ZERO;
      }

      public final int getEvenOdd_Rg_k1Os() {
         return FillType.EVEN_ODD;
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
