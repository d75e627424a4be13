/*
 * Wraps a platform ColorFilter in an immutable type that is built only through three factory
 * functions, each passing its arguments to a matching actual* function.
 */
package unnamed

import android.graphics.ColorFilter

/**
 * Compose ColorFilter 包装，内部持有平台 ColorFilter。
 */
@Immutable
class ComposeColorFilter internal constructor(internal val nativeColorFilter: ColorFilter) {
    companion object {
        /**
         * Tint passes its color as a Long and blends with SrcIn unless another mode is given.
         */
        @Stable
        fun tint(color: Long, blendMode: BlendMode = BlendMode.SrcIn): ComposeColorFilter =
            actualTintColorFilter(color, blendMode)

        @Stable
        fun lighting(multiply: Long, add: Long): ComposeColorFilter =
            actualLightingColorFilter(multiply, add)

        @Stable
        fun colorMatrix(colorMatrix: FloatArray): ComposeColorFilter =
            actualColorMatrixColorFilter(colorMatrix)
    }
}
