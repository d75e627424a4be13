/*
 * Binds the item_my_device layout to typed fields for its two ConstraintLayout groups, two images
 * and four text views. The inflate overloads inflate the layout and pass the root to bind, which
 * also works on a view inflated elsewhere. bind finds the eight children in a fixed order and
 * builds the binding only when all of them are present; otherwise it throws with the resource name
 * of the first missing ID.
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
import androidx.constraintlayout.widget.Group;

import com.aldazo.vadiutor.R;

/**
 * View binding for the {@code item_my_device} layout.
 */
public final class DeviceItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group sets the visibility of every view it references, so one call can
     * show or hide a whole set of views.
     */
    @NonNull
    public final Group groupConnected;

    @NonNull
    public final Group groupDisconnected;

    @NonNull
    public final ImageView ivPoint;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvDeviceSn;

    @NonNull
    public final TextView tvDeviceState;

    @NonNull
    public final TextView tvUnbind;

    @NonNull
    public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here still uses parent for layout parameters; the view is attached by the
        // explicit addView call only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_my_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private DeviceItemBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupConnected,
            @NonNull Group groupDisconnected, @NonNull ImageView ivPoint, @NonNull ImageView ivRight,
            @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceSn,
            @NonNull TextView tvDeviceState, @NonNull TextView tvUnbind) {
        this.rootView = rootView;
        this.groupConnected = groupConnected;
        this.groupDisconnected = groupDisconnected;
        this.ivPoint = ivPoint;
        this.ivRight = ivRight;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceSn = tvDeviceSn;
        this.tvDeviceState = tvDeviceState;
        this.tvUnbind = tvUnbind;
    }

    @NonNull
    public static DeviceItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order and stop at the first null. For example, if
        // tv_device_sn is absent, the six earlier views are found and id holds R.id.tv_device_sn
        // at the break, so the exception names that resource even when later views are missing
        // too.
        missingId: {
            id = R.id.group_connected;
            Group groupConnected = ViewBindings.findChildViewById(rootView, id);
            if (groupConnected == null) {
                break missingId;
            }

            id = R.id.group_disconnected;
            Group groupDisconnected = ViewBindings.findChildViewById(rootView, id);
            if (groupDisconnected == null) {
                break missingId;
            }

            id = R.id.iv_point;
            ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivPoint == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_device_sn;
            TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceSn == null) {
                break missingId;
            }

            id = R.id.tv_device_state;
            TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceState == null) {
                break missingId;
            }

            id = R.id.tv_unbind;
            TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
            if (tvUnbind == null) {
                break missingId;
            }

            // The root is cast without a check, so bind expects the passed view to be the layout's
            // ConstraintLayout root.
            return new DeviceItemBinding((ConstraintLayout) rootView, groupConnected,
                    groupDisconnected, ivPoint, ivRight, tvDeviceName, tvDeviceSn, tvDeviceState,
                    tvUnbind);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message
        // identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
