/*
 * Visual transformation that hides text by showing one mask character for each input character.
 * With mask '*', "abc" is displayed as "***". The output is the same length as the input, and
 * equality and hashing depend only on the mask.
 */
package unnamed;

public final class MaskVisualTransformation implements kja {

   public final char mask;

   public MaskVisualTransformation() {
      this('\0', 1, null);
   }

   public MaskVisualTransformation(char c) {
      this.mask = c;
   }

   // Bit 0 of defaults set means the bullet character is used instead of c
   public MaskVisualTransformation(char c, int defaults, zl1 marker) {
      this((defaults & 1) != 0 ? '\u2022' : c);
   }

   public final char getMask() {
      return this.mask;
   }

   @Override
   @ih6
   public yv9 filter(@ih6 zl text) {
      // The mask is repeated text-length times, so an empty input gives an empty string.
      oh4.checkNotNullParameter(text, "text");
      return new yv9(
         new zl(q09.repeat(String.valueOf(this.mask), text.getText().length()), null, null, 6, null),
         em6.Companion.getIdentity()
      );
   }

   @Override
   public boolean equals(@uj6 Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MaskVisualTransformation)) {
         return false;
      } else {
         return this.mask == ((MaskVisualTransformation)other).mask;
      }
   }

   @Override
   public int hashCode() {
      return Character.hashCode(this.mask);
   }
}
