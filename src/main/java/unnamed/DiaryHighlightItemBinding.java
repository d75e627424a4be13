/*
 * Holds typed references to the title and content text views of the item_diary_highlight layout,
 * with its LinearLayout root public as root. inflate creates the tree without letting the inflater
 * attach it, then passes it to bind. bind finds tv_title, then tv_content, and throws naming the
 * first one missing.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

/**
 * Implements ViewBinding so generic code can call getRoot. The field is named root, though the
 * constructor and bind still call the value rootView.
 */
public final class DiaryHighlightItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public static DiaryHighlightItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The ViewGroup cast only selects the three-argument overload; the call inflates with no
        // container.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static DiaryHighlightItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_diary_highlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Private, so instances come from bind alone, after both views have been found.
     */
    private DiaryHighlightItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvContent) {
        this.root = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    @NonNull
    public static DiaryHighlightItemBinding bind(@NonNull View rootView) {
        int id;
        // A missing tv_title breaks out before tv_content is searched, leaving id as R.id.tv_title
        // for the message.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Fails with ClassCastException, rather than the missing-view message, if the layout's
            // root is not a LinearLayout.
            return new DiaryHighlightItemBinding((LinearLayout) rootView, tvTitle, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
