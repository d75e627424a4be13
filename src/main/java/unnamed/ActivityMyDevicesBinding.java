/*
 * Binds the my-devices layout's LinearLayout root, a toolbar and a RecyclerView to final fields.
 * The inflate overloads inflate the layout and pass the root to bind. bind looks up both children
 * by id and throws a NullPointerException naming whichever is missing first.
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
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

/**
 * View binding for layout activity_my_devices: the root and each view the screen looks up by id.
 */
public final class ActivityMyDevicesBinding implements ViewBinding {
    /**
     * Private, so the root is reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolBar titleBar;

    @NonNull
    public final RecyclerView rvDevices;

    private ActivityMyDevicesBinding(@NonNull LinearLayout rootView, @NonNull ToolBar titleBar, @NonNull RecyclerView rvDevices) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.rvDevices = rvDevices;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root's layout attributes get no parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout's root, which bind
        // expects.
        View root = inflater.inflate(R.layout.activity_my_devices, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyDevicesBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the missing view.
        missingId: {
            id = R.id.title_bar;
            ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.rv_devices;
            // Looked up after title_bar; if both are absent, only title_bar is reported.
            RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
            if (rvDevices == null) {
                break missingId;
            }

            // Reached only when both lookups succeed.
            return new ActivityMyDevicesBinding((LinearLayout) rootView, titleBar, rvDevices);
        }
        // getResourceName gives the readable name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
