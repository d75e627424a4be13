/*
 * Wraps the inflated activity_add_device layout. inflate builds the tree from the resource, and
 * bind finds three Group views, the animation image, the device list, the toolbar and two text
 * views by id; the private constructor stores them with the root. Callers reach the root only
 * through getRoot, since its field is private, and the other views through public final fields.
 * bind checks the ids in a fixed order and throws on the first absent one, so a returned binding
 * never holds a null view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

/**
 * View binding for layout activity_add_device: the root and each view the screen looks up by id.
 */
public final class ActivityAddDeviceBinding implements ViewBinding {
    /**
     * Private, unlike the view fields, so getRoot is the only way out, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * ConstraintLayout Group views draw nothing themselves; setting a Group's visibility applies
     * it to each view the group references.
     */
    @NonNull
    public final Group groupBluetooth;

    @NonNull
    public final Group groupLocation;

    @NonNull
    public final Group groupSearch;

    @NonNull
    public final ImageView ivSearchingAnim;

    @NonNull
    public final RecyclerView rcAddDeviceList;

    @NonNull
    public final ToolBar titleBar;

    @NonNull
    public final TextView tvAddDeviceRescan;

    @NonNull
    public final TextView tvSearchingTips;

    /**
     * Reached only from bind, after every lookup has passed.
     */
    private ActivityAddDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupBluetooth, @NonNull Group groupLocation, @NonNull Group groupSearch, @NonNull ImageView ivSearchingAnim, @NonNull RecyclerView rcAddDeviceList, @NonNull ToolBar titleBar, @NonNull TextView tvAddDeviceRescan, @NonNull TextView tvSearchingTips) {
        this.rootView = rootView;
        this.groupBluetooth = groupBluetooth;
        this.groupLocation = groupLocation;
        this.groupSearch = groupSearch;
        this.ivSearchingAnim = ivSearchingAnim;
        this.rcAddDeviceList = rcAddDeviceList;
        this.titleBar = titleBar;
        this.tvAddDeviceRescan = tvAddDeviceRescan;
        this.tvSearchingTips = tvSearchingTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so that the parent, when given, supplies the layout params.
        // When attachToParent is true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_add_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup and keeps its value when the block is left by break, so the
        // code after the block reports the id that failed. For example, with group_location
        // missing, group_bluetooth passes and the message names group_location.
        missingId: {
            id = R.id.group_bluetooth;
            Group groupBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (groupBluetooth == null) {
                break missingId;
            }

            id = R.id.group_location;
            Group groupLocation = ViewBindings.findChildViewById(rootView, id);
            if (groupLocation == null) {
                break missingId;
            }

            id = R.id.group_search;
            Group groupSearch = ViewBindings.findChildViewById(rootView, id);
            if (groupSearch == null) {
                break missingId;
            }

            id = R.id.iv_searching_anim;
            ImageView ivSearchingAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchingAnim == null) {
                break missingId;
            }

            id = R.id.rc_add_device_list;
            RecyclerView rcAddDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rcAddDeviceList == null) {
                break missingId;
            }

            id = R.id.title_bar;
            ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_add_device_rescan;
            TextView tvAddDeviceRescan = ViewBindings.findChildViewById(rootView, id);
            if (tvAddDeviceRescan == null) {
                break missingId;
            }

            id = R.id.tv_searching_tips;
            TextView tvSearchingTips = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchingTips == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a layout whose top element is another type
            // throws ClassCastException here.
            return new ActivityAddDeviceBinding((ConstraintLayout) rootView, groupBluetooth, groupLocation, groupSearch, ivSearchingAnim, rcAddDeviceList, titleBar, tvAddDeviceRescan, tvSearchingTips);
        }
        // Reached only through a break. The resource name replaces the bare number in the error
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
