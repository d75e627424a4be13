/*
 * Applies elevation values to views whose background is a MaterialShapeDrawable, leaving any other
 * background untouched. It also creates Material corner and edge treatments, picking the corner
 * type from an integer mode.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.graphics.drawable.Drawable;
import android.view.View;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

/**
 * A utility class for applying elevation values to a view's background and creating elevation strategies.
 */
public class ElevationHelper {

    /**
     * A background of any other type, or a null one, fails the instanceof check and nothing is
     * changed.
     */
    public static void setElevation(@NonNull View view, float elevation) {
        Drawable background = view.getBackground();;
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(elevation);
        }
    }

    /**
     * Sets the view's parent absolute elevation into its ElevatedDrawable background if it is
     * applicable.
     */
    public static void setParentAbsoluteElevation(@NonNull View view) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable elevatedDrawable = (MaterialShapeDrawable) background;
            setParentAbsoluteElevation(view, elevatedDrawable);
        }
    }

    /**
     * Writes the parent's absolute elevation only when the drawable has elevation overlay enabled;
     * otherwise the call does nothing.
     */
    public static void setParentAbsoluteElevation(@NonNull View view,
                                                  @NonNull MaterialShapeDrawable elevatedDrawable) {
        if (elevatedDrawable.isElevationOverlayEnabled()) {
            elevatedDrawable.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }

    private ElevationHelper() {
        // initialization prevented
    }

    /**
     * Mode 0 yields rounded corners and 1 yields cut corners. Any other value, such as 2 or -1,
     * falls through to createDefaultStrategy, which also yields rounded corners.
     */
    @NonNull
    public static CornerTreatment createStrategy(int elevationMode)
    {
        switch (elevationMode)
        {
            case 0: return new RoundedCornerTreatment();
            case 1: return new CutCornerTreatment();
            default: break;
        }
        return createDefaultStrategy();
    }

    @NonNull
    public static CornerTreatment createDefaultStrategy()
    {
        return new RoundedCornerTreatment();
    }

    /**
     * Returns a new plain EdgeTreatment on each call.
     */
    @NonNull
    public static EdgeTreatment createElevationState()
    {
        return new EdgeTreatment();
    }
}
