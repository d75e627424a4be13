package unnamed;

import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Shader;
import org.jetbrains.annotations.NotNull;
import androidx.compose.runtime.Immutable;

/**
 * [ShaderBrush] fills a [Paint] with a [android.graphics.Shader] that is created for the
 * drawing size and reused until the size changes.
 */
@Immutable
public abstract class ShaderBrush extends Brush {
   public @Nullable
   Shader internalShader;
   /**
    * The unspecified size never equals a real drawing size.
    */
   public long internalCachedSize = Size.Companion.getUnspecified_NH_jbRc();

   /**
    * Create a [Shader] instance for the [ShaderBrush] to be applied to
    */
   public abstract @NotNull
   Shader createShader_uvyYCjk(long size);

   @Override
   public final void applyTo_Pq9zytI(long size, @NotNull Paint p, float alpha) {
      Intrinsics.checkNotNullParameter(p, "p");
      Shader shader = this.internalShader;
      // A new shader is created only when none is cached or the drawing size differs from the
      // cached one.
      if (shader == null || !Size.equals_impl0(this.internalCachedSize, size)) {
         shader = this.createShader_uvyYCjk(size);
         this.internalShader = shader;
         this.internalCachedSize = size;
      }

      long color = p.getColor_0d7_KjU();
      Color.Companion colorCompanion = Color.Companion;
      // The paint color is reset to black so the fill comes from the shader, with alpha set
      // separately below.
      if (!Color.equals_impl0(color, colorCompanion.getBlack_0d7_KjU())) {
         p.setColor_8_81llA(colorCompanion.getBlack_0d7_KjU());
      }

      // Each setter is skipped when the paint already holds that value.
      if (!Intrinsics.areEqual(p.getShader(), shader)) {
         p.setShader(shader);
      }

      if (p.getAlpha() != alpha) {
         p.setAlpha(alpha);
      }
   }

   public ShaderBrush() {
      super(null);
   }
}
