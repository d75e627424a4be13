/*
 * View binding for the item_file_recycler layout. inflate creates the layout and calls bind, which
 * checks ten required children under a CardView root and stores them in final fields. The root
 * CardView is held twice, in rootView and in root, and both are filled from the same cast view. A
 * missing child makes bind throw NullPointerException naming the first absent resource.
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;

public final class ItemFileRecyclerBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes this same CardView here and to root.
     */
    @NonNull
    public final CardView rootView;

    @NonNull
    public final ImageView fileImage;

    /**
     * Typed as the app's HarmonyBoldTextView, so the view with id file_name must be of that class
     * or bind fails with ClassCastException.
     */
    @NonNull
    public final HarmonyBoldTextView fileName;

    @NonNull
    public final Guideline glv1;

    @NonNull
    public final Guideline glv2;

    @NonNull
    public final ImageView ivSelect;

    /**
     * Same object as rootView, produced by the cast in bind rather than by a child lookup.
     */
    @NonNull
    public final CardView root;

    @NonNull
    public final RecyclerView rvKeyPoint;

    @NonNull
    public final TextView tvItemCreateTime;

    @NonNull
    public final TextView tvItemRecordType;

    @NonNull
    public final TextView tvItemRecordUserTime;

    @NonNull
    public final View viewSelectMask;

    private ItemFileRecyclerBinding(@NonNull CardView rootView, @NonNull ImageView fileImage,
            @NonNull HarmonyBoldTextView fileName, @NonNull Guideline glv1,
            @NonNull Guideline glv2, @NonNull ImageView ivSelect, @NonNull CardView root,
            @NonNull RecyclerView rvKeyPoint, @NonNull TextView tvItemCreateTime,
            @NonNull TextView tvItemRecordType, @NonNull TextView tvItemRecordUserTime,
            @NonNull View viewSelectMask) {
        this.rootView = rootView;
        this.fileImage = fileImage;
        this.fileName = fileName;
        this.glv1 = glv1;
        this.glv2 = glv2;
        this.ivSelect = ivSelect;
        this.root = root;
        this.rvKeyPoint = rvKeyPoint;
        this.tvItemCreateTime = tvItemCreateTime;
        this.tvItemRecordType = tvItemRecordType;
        this.tvItemRecordUserTime = tvItemRecordUserTime;
        this.viewSelectMask = viewSelectMask;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFileRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view by hand, so the returned root is the
        // layout's own CardView. Passing attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_file_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFileRecyclerBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // Every break leaves this block for the throw below, carrying the id of the lookup that
        // returned null.
        missingId: {
            // First lookup, so this id is the one reported when several children are missing.
            id = R.id.file_image;
            ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
            if (fileImage == null) {
                break missingId;
            }

            id = R.id.file_name;
            HarmonyBoldTextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
                break missingId;
            }

            // Guideline children are looked up like any other view and must be present for bind to
            // succeed.
            id = R.id.glv1;
            Guideline glv1 = ViewBindings.findChildViewById(rootView, id);
            if (glv1 == null) {
                break missingId;
            }

            id = R.id.glv2;
            Guideline glv2 = ViewBindings.findChildViewById(rootView, id);
            if (glv2 == null) {
                break missingId;
            }

            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            // This cast runs before the remaining lookups, so a root that is not a CardView throws
            // ClassCastException even if later children are missing.
            CardView root = (CardView) rootView;

            id = R.id.rv_key_point;
            RecyclerView rvKeyPoint = ViewBindings.findChildViewById(rootView, id);
            if (rvKeyPoint == null) {
                break missingId;
            }

            id = R.id.tv_item_create_time;
            TextView tvItemCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvItemCreateTime == null) {
                break missingId;
            }

            id = R.id.tv_item_record_type;
            TextView tvItemRecordType = ViewBindings.findChildViewById(rootView, id);
            if (tvItemRecordType == null) {
                break missingId;
            }

            id = R.id.tv_item_record_user_time;
            TextView tvItemRecordUserTime = ViewBindings.findChildViewById(rootView, id);
            if (tvItemRecordUserTime == null) {
                break missingId;
            }

            // Last of the ten lookups; once past it, every required child has been found.
            id = R.id.view_select_mask;
            View viewSelectMask = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectMask == null) {
                break missingId;
            }

            // The first argument casts rootView again, so both CardView parameters receive the
            // same object.
            return new ItemFileRecyclerBinding((CardView) rootView, fileImage, fileName, glv1, glv2,
                    ivSelect, root, rvKeyPoint, tvItemCreateTime, tvItemRecordType,
                    tvItemRecordUserTime, viewSelectMask);
        }
        // Resolves the failing numeric id to its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
