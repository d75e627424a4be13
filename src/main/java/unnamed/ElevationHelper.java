package unnamed;

import androidx.annotation.NonNull;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A utility class for applying elevation values to a view's background and creating elevation strategies.
 */
public class ElevationHelper {

    /**
     * Only an ElevatedDrawable background is updated. With any other background, or none, the view
     * is left unchanged.
     */
    public static void setElevation(@NonNull View view, float elevation) {
        Drawable background = view.getBackground();;
        if (background instanceof ElevatedDrawable) {
            ((ElevatedDrawable) background).setElevation(elevation);
        }
    }

    /**
     * Sets the view's parent absolute elevation into its ElevatedDrawable background if it is
     * applicable.
     */
    public static void setParentAbsoluteElevation(@NonNull View view) {
        Drawable background = view.getBackground();
        if (background instanceof ElevatedDrawable) {
            ElevatedDrawable elevatedDrawable = (ElevatedDrawable) background;
            setParentAbsoluteElevation(view, elevatedDrawable);
        }
    }

    public static void setParentAbsoluteElevation(@NonNull View view,
                                                  @NonNull ElevatedDrawable elevatedDrawable) {
        // The parent's absolute elevation is computed only when the overlay is enabled. Otherwise
        // the drawable keeps its current value.
        if (elevatedDrawable.isElevationOverlayEnabled()) {
            elevatedDrawable.setParentAbsoluteElevation(ViewElevations.getParentAbsoluteElevation(view));
        }
    }

    private ElevationHelper() {
        // initialization prevented
    }

    @NonNull
    public static ElevationStrategy createStrategy(int elevationMode)
    {
        // Mode 0 gives a flat strategy and mode 1 gives a shadow strategy. Any other value falls
        // back to the default, which is also flat.
        switch (elevationMode)
        {
            case 0: return new FlatStrategy();
            case 1: return new ShadowStrategy();
            default: break;
        }
        return createDefaultStrategy();
    }

    @NonNull
    public static ElevationStrategy createDefaultStrategy()
    {
        return new FlatStrategy();
    }

    @NonNull
    public static ElevationState createElevationState()
    {
        return new ElevationState();
    }
}
