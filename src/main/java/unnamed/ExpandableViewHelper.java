/*
 * Tracks an expanded flag and an expanded-component id hint for a view that implements
 * ExpandableWidget, and saves and restores both through a Bundle. Whenever the flag changes, or is
 * restored as true, the helper asks a CoordinatorLayout parent to dispatch dependent-view changes
 * for the view so that its dependents can react.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.annotation.NonNull;
import com.google.android.material.expandable.ExpandableWidget;
import androidx.annotation.IdRes;

public final class ExpandableViewHelper {

    public boolean expanded = false;
    @IdRes
    public int expandedComponentIdHint = 0;
    @NonNull
    public final View view;

    public ExpandableViewHelper(ExpandableWidget expandable) {
        // The widget must itself be a View; any other implementation fails this cast.
        this.view = (View) expandable;
    }

    private void dispatchExpandedStateChanged() {
        ViewParent parent = view.getParent();
        // Any parent that is not a CoordinatorLayout, or no parent at all, gets no notification.
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    @IdRes
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onRestoreInstanceState(@NonNull Bundle savedState) {
        expanded = savedState.getBoolean("expanded", false);
        expandedComponentIdHint = savedState.getInt("expandedComponentIdHint", 0);

        // Only an expanded restore notifies dependents; a missing key reads as collapsed with a
        // hint of 0.
        if (expanded) {
            dispatchExpandedStateChanged();
        }
    }

    @NonNull
    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    public boolean setExpanded(boolean expanded) {
        // Returns true only when the value actually changes, so repeating the same state sends no
        // extra notification.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            dispatchExpandedStateChanged();
            return true;
        }

        return false;
    }

    public void setExpandedComponentIdHint(@IdRes int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
