/*
 * View binding for a summary list item made of a ConstraintLayout root holding three TextViews for
 * the number, title and content. inflate creates the item layout and hands it to bind, which finds
 * each TextView by ID and builds the binding only if all three are present. A missing child makes
 * bind throw a NullPointerException naming that child's resource.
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

public final class ItemSummaryNumTextContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView number;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public static ItemSummaryNumTextContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and without attaching.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemSummaryNumTextContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; attaching happens on the next line, so a true
        // attachToParent with a null parent throws.
        View root = inflater.inflate(R.layout.item_summary_num_text_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    private ItemSummaryNumTextContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView number, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.root = rootView;
        this.number = number;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemSummaryNumTextContentBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing is reported by its ID.
        int id;
        // Leaving this labeled block early means a lookup failed, and id then holds that view's
        // ID. If number and tv_content are found but tv_title is not, id ends as R.id.tv_title.
        missingId: {
            id = R.id.number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
            return new ItemSummaryNumTextContentBinding((ConstraintLayout) rootView, number,
                    tvContent, tvTitle);
        }
        // The resource name of the first missing ID is put in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
