/*
 * Holds typed references to the views of the device details item layout, so screen code can reach
 * the toolbar, storage progress bar, file list, version texts and the formatting, factory reset
 * and update buttons without looking them up by id. Both inflate methods end in bind, which can
 * also be called on a root inflated elsewhere. bind finds every required child by id and only then
 * calls the private constructor. If any of the fifteen child ids is missing, bind throws, so a
 * returned binding has no null view field.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

public final class DeviceDetailsBinding2 implements ViewBinding {
    /**
     * Outermost view of the layout, returned by getRoot; bind gives it the same object as root.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView btnDeviceFormatting;

    @NonNull
    public final TextView btnFactoryReset;

    @NonNull
    public final TextView btnUpdate;

    @NonNull
    public final Group groupFileList;

    @NonNull
    public final LinearLayout llAbout;

    @NonNull
    public final LinearLayout llDeviceFormatting;

    @NonNull
    public final LinearLayout llFactoryReset;

    @NonNull
    public final LinearLayout llStorageDesc1;

    @NonNull
    public final ProgressBar pbStorage;

    /**
     * Same ConstraintLayout object as rootLayout, taken by casting the view passed to bind rather
     * than by a child lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView rvDeviceFileList;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ToolBar titleBar;

    @NonNull
    public final TextView tvStorageDesc2;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvVersionTip;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; each argument is
     * stored in the field of the same name.
     */
    private DeviceDetailsBinding2(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnDeviceFormatting, @NonNull TextView btnFactoryReset,
            @NonNull TextView btnUpdate, @NonNull Group groupFileList,
            @NonNull LinearLayout llAbout, @NonNull LinearLayout llDeviceFormatting,
            @NonNull LinearLayout llFactoryReset, @NonNull LinearLayout llStorageDesc1,
            @NonNull ProgressBar pbStorage, @NonNull ConstraintLayout root,
            @NonNull RecyclerView rvDeviceFileList, @NonNull NestedScrollView scrollView,
            @NonNull ToolBar titleBar, @NonNull TextView tvStorageDesc2,
            @NonNull TextView tvVersion, @NonNull TextView tvVersionTip) {
        this.rootLayout = rootView;
        this.btnDeviceFormatting = btnDeviceFormatting;
        this.btnFactoryReset = btnFactoryReset;
        this.btnUpdate = btnUpdate;
        this.groupFileList = groupFileList;
        this.llAbout = llAbout;
        this.llDeviceFormatting = llDeviceFormatting;
        this.llFactoryReset = llFactoryReset;
        this.llStorageDesc1 = llStorageDesc1;
        this.pbStorage = pbStorage;
        this.root = root;
        this.rvDeviceFileList = rvDeviceFileList;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.tvStorageDesc2 = tvStorageDesc2;
        this.tvVersion = tvVersion;
        this.tvVersionTip = tvVersionTip;
    }

    /**
     * Satisfies ViewBinding by handing back the outermost view, the one a caller places on screen.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * anywhere.
     */
    @NonNull
    public static DeviceDetailsBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceDetailsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, because LayoutInflater returns the parent instead of the new
        // view when asked to attach, and bind needs the layout root itself.
        View root = inflater.inflate(R.layout.activity_device_details_item, parent, false);
        // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the required children in a fixed order, with the generic lookup typing each found
     * view to its field's class; the first id with no matching view ends the search.
     */
    @NonNull
    public static DeviceDetailsBinding2 bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding that lookup's
        // id, so the code after the block knows which view was absent; the block's only normal
        // exit is the return.
        missingId: {
            id = R.id.btn_device_formatting;
            TextView btnDeviceFormatting = ViewBindings.findChildViewById(rootView, id);
            if (btnDeviceFormatting == null) {
                break missingId;
            }

            id = R.id.btn_factory_reset;
            TextView btnFactoryReset = ViewBindings.findChildViewById(rootView, id);
            if (btnFactoryReset == null) {
                break missingId;
            }

            id = R.id.btn_update;
            TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

            id = R.id.group_file_list;
            Group groupFileList = ViewBindings.findChildViewById(rootView, id);
            if (groupFileList == null) {
                break missingId;
            }

            id = R.id.ll_about;
            LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
            if (llAbout == null) {
                break missingId;
            }

            id = R.id.ll_device_formatting;
            LinearLayout llDeviceFormatting = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceFormatting == null) {
                break missingId;
            }

            id = R.id.ll_factory_reset;
            LinearLayout llFactoryReset = ViewBindings.findChildViewById(rootView, id);
            if (llFactoryReset == null) {
                break missingId;
            }

            id = R.id.ll_storage_desc1;
            LinearLayout llStorageDesc1 = ViewBindings.findChildViewById(rootView, id);
            if (llStorageDesc1 == null) {
                break missingId;
            }

            id = R.id.pb_storage;
            ProgressBar pbStorage = ViewBindings.findChildViewById(rootView, id);
            if (pbStorage == null) {
                break missingId;
            }

            // The layout root itself serves as the root field, so rootView must be a
            // ConstraintLayout or this cast throws ClassCastException.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.rv_device_file_list;
            RecyclerView rvDeviceFileList = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceFileList == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            ToolBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_storage_desc2;
            TextView tvStorageDesc2 = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageDesc2 == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tv_version_tip;
            TextView tvVersionTip = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionTip == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups found a view; rootView is cast again for
            // rootLayout, so rootLayout and root hold the same object.
            return new DeviceDetailsBinding2((ConstraintLayout) rootView, btnDeviceFormatting,
                    btnFactoryReset, btnUpdate, groupFileList, llAbout, llDeviceFormatting,
                    llFactoryReset, llStorageDesc1, pbStorage, root, rvDeviceFileList, scrollView,
                    titleBar, tvStorageDesc2, tvVersion, tvVersionTip);
        }
        // getResourceName turns the numeric id into its full resource name so the message names
        // the absent view; it throws if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the layout mismatch at bind time, not later at the first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
