/*
 * A collapsing toolbar layout that passes every scrim show/hide request to its parent class. Only
 * when the shown flag actually flips does it record the new value and tell the registered
 * listener, so callers get one event per change rather than one per call.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A CollapsingToolbarLayout that tells when its scrim (the collapsed look) shows or hides.
 */
public class WqCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public interface OnScrimsListener {
        void onScrimsStateChange(WqCollapsingToolbarLayout layout, boolean shown);
    }

    private boolean scrimsShown;
    private OnScrimsListener onScrimsListener;

    public WqCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public WqCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WqCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // scrimsShown starts false, so an early request to hide raises no event, while the first
        // request to show does.
        if (scrimsShown != shown) {
            scrimsShown = shown;
            if (onScrimsListener != null) {
                onScrimsListener.onScrimsStateChange(this, shown);
            }
        }
    }

    public boolean isScrimsShown() {
        return scrimsShown;
    }

    /**
     * A listener set while the scrim is already shown hears nothing until the next flip;
     * isScrimsShown gives the current value.
     */
    public void setOnScrimsListener(OnScrimsListener listener) {
        onScrimsListener = listener;
    }
}
