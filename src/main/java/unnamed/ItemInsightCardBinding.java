/*
 * Binds the item_insight_card layout to typed fields: a ConstraintLayout root plus content and
 * title text views. Both inflate overloads inflate the layout without attaching it and then hand
 * the root to bind. bind looks up each required child by id and builds the binding only when all
 * of them are found.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

public final class ItemInsightCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvInsightContent;

    @NonNull
    public final TextView tvInsightTitle;

    private ItemInsightCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvInsightContent,
            @NonNull TextView tvInsightTitle) {
        this.rootView = rootView;
        this.tvInsightContent = tvInsightContent;
        this.tvInsightTitle = tvInsightTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInsightCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInsightCardBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root rather than the parent. When
        // attachToParent is true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.item_insight_card, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ItemInsightCardBinding bind(@NonNull View rootView) {
        // id holds the most recently looked-up id, so after a break out of the labelled block the
        // error names the view that was not found.
        int id;
        missingId: {
            id = R.id.tvInsightContent;
            TextView tvInsightContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvInsightContent == null) {
                break missingId;
            }
            id = R.id.tvInsightTitle;
            TextView tvInsightTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvInsightTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new ItemInsightCardBinding((ConstraintLayout) rootView, tvInsightContent,
                    tvInsightTitle);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
