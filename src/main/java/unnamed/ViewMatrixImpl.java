/*
 * Forwards view matrix operations to the platform View methods through a nested helper class. Each
 * operation has its own static flag, shared by all instances; the first NoSuchMethodError turns
 * that flag off, and from then on the method returns without doing anything.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;
import androidx.annotation.DoNotInline;

@RequiresApi(21)
public class ViewMatrixImpl extends ViewUtilsBase {
    /**
     * Static and never reset, so a single failure disables the operation for as long as the class
     * stays loaded.
     */
    public static boolean animationMatrixSupported = true;
    public static boolean globalMatrixSupported = true;
    public static boolean localMatrixSupported = true;

    /**
     * Suppressed because the class requires only API 21 while the helper it calls is marked for
     * API 29; the catch below handles runtimes lacking the method.
     */
    @SuppressLint("NewApi")
    @Override
    public void setAnimationMatrix(@NonNull View view, @Nullable Matrix matrix) {
        if (animationMatrixSupported) {
            try {
                Api29Impl.setAnimationMatrix2(view, matrix);
            } catch (NoSuchMethodError e) {
                animationMatrixSupported = false;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void transformMatrixToGlobal(@NonNull View view, @NonNull Matrix localToGlobalMatrix) {
        if (globalMatrixSupported) {
            try {
                Api29Impl.transformMatrixToGlobal2(view, localToGlobalMatrix);
            } catch (NoSuchMethodError e) {
                globalMatrixSupported = false;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void transformMatrixToLocal(@NonNull View view, @NonNull Matrix globalToLocalMatrix) {
        if (localMatrixSupported) {
            try {
                Api29Impl.transformMatrixToLocal2(view, globalToLocalMatrix);
            } catch (NoSuchMethodError e) {
                localMatrixSupported = false;
            }
        }
    }

    /**
     * Keeping the API 29 calls in a separate class with DoNotInline keeps them out of the callers'
     * bodies.
     */
    @RequiresApi(29)
    public static class Api29Impl {
        private Api29Impl() {
            // This class is not instantiable.
        }

        @DoNotInline
        public static void setAnimationMatrix2(View view, Matrix matrix) {
            view.setAnimationMatrix(matrix);
        }

        @DoNotInline
        public static void transformMatrixToGlobal2(View view, Matrix matrix) {
            view.transformMatrixToGlobal(matrix);
        }

        @DoNotInline
        public static void transformMatrixToLocal2(View view, Matrix matrix) {
            view.transformMatrixToLocal(matrix);
        }
    }
}
