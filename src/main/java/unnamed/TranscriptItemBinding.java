/*
 * View binding for the item_transcript_v3 layout: a ConstraintLayout root holding three TextViews
 * and two ImageViews, each looked up by id. inflate creates the layout unattached, optionally adds
 * it to a parent, and passes it to bind. bind finds the children one after another and builds the
 * binding only when all five are present.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

public final class TranscriptItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Same object as rootLayout, because bind passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvSpeaker;

    @NonNull
    public final TextView tvTimestamp;

    @NonNull
    public final ImageView viewLine1;

    @NonNull
    public final ImageView viewLine2;

    @NonNull
    public static TranscriptItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TranscriptItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the inflated view, not the parent, is returned; z true needs
        // a non-null viewGroup or addView fails.
        View inflate = layoutInflater.inflate(R.layout.item_transcript_v3, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    private TranscriptItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull ImageView imageView, @NonNull ImageView imageView2) {
        this.rootLayout = constraintLayout;
        this.rootView = constraintLayout2;
        this.tvContent = textView;
        this.tvSpeaker = textView2;
        this.tvTimestamp = textView3;
        this.viewLine1 = imageView;
        this.viewLine2 = imageView2;
    }

    @NonNull
    public static TranscriptItemBinding bind(@NonNull View view) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when every child exists.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i always holds the id being searched, so the exception below names the first one
        // missing; for example, an absent tvSpeaker stops the chain at the second lookup and the
        // message reports tvSpeaker.
        int i = R.id.tvContent;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.tvSpeaker;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.tvTimestamp;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = R.id.viewLine1;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = R.id.viewLine2;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView2 != null) {
                            return new TranscriptItemBinding(constraintLayout, constraintLayout, textView, textView2, textView3, imageView, imageView2);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the failing id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
