/*
 * Binds fragment_file_view to typed fields. inflate builds the view tree and hands it to bind,
 * which makes twenty-five lookups by id below the root in a fixed order. Two of them are included
 * layouts wrapped in their own bindings. The object is built only when all succeed; otherwise bind
 * throws, naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.TransferProgressBar;

/**
 * Holds the views of fragment_file_view. Every field is filled by bind, so none is ever null.
 */
public final class FragmentFileViewBinding implements ViewBinding {
    /**
     * The view bind receives, cast to LinearLayout. It is private and read through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field holds the view found under the id of the same name in snake_case, here
     * R.id.connect_layout. A renamed id in the layout must also be renamed in bind.
     */
    @NonNull
    public final LinearLayout connectLayout;

    @NonNull
    public final ImageView ivDeviceImage;

    @NonNull
    public final ImageView ivDevicePoint;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvDeviceState;

    @NonNull
    public final LinearLayout llDeviceConnState;

    @NonNull
    public final LinearLayout llFunction;

    @NonNull
    public final TextView tvFileRecordCount;

    @NonNull
    public final ImageView ivFileSearch;

    @NonNull
    public final ImageView ivFileCategory;

    @NonNull
    public final ImageView ivFileSort;

    @NonNull
    public final ImageView ivImport;

    @NonNull
    public final TextView tvComplete;

    @NonNull
    public final LinearLayout llTransfer;

    @NonNull
    public final TextView tvTransferTip;

    @NonNull
    public final TextView tvTransferFast;

    /**
     * Typed as the app's TransferProgressBar rather than a platform view, so the layout must use
     * that class under progress_bar_transfer.
     */
    @NonNull
    public final TransferProgressBar progressBarTransfer;

    @NonNull
    public final LinearLayout llSelectTransfer;

    @NonNull
    public final TextView tvSelectTransferFileCount;

    @NonNull
    public final TextView tvSelectTransferBle;

    @NonNull
    public final TextView tvSelectTransferWifi;

    @NonNull
    public final ImageView ivSelectTransferRight;

    /**
     * bind only finds this list; it sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView filesRecyclerview;

    /**
     * Binding of the layout included under R.id.layout_file_home_empty. Its inner views are
     * reached through this object, not as fields here.
     */
    @NonNull
    public final LayoutFileHomeEmptyBinding layoutFileHomeEmpty;

    /**
     * Binding of the layout included under R.id.layout_recycler_bottom_opt, built the same way as
     * layoutFileHomeEmpty.
     */
    @NonNull
    public final BottomRecyclerOptBinding layoutRecyclerBottomOpt;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private FragmentFileViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout connectLayout, @NonNull ImageView ivDeviceImage, @NonNull ImageView ivDevicePoint, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceState, @NonNull LinearLayout llDeviceConnState, @NonNull LinearLayout llFunction, @NonNull TextView tvFileRecordCount, @NonNull ImageView ivFileSearch, @NonNull ImageView ivFileCategory, @NonNull ImageView ivFileSort, @NonNull ImageView ivImport, @NonNull TextView tvComplete, @NonNull LinearLayout llTransfer, @NonNull TextView tvTransferTip, @NonNull TextView tvTransferFast, @NonNull TransferProgressBar progressBarTransfer, @NonNull LinearLayout llSelectTransfer, @NonNull TextView tvSelectTransferFileCount, @NonNull TextView tvSelectTransferBle, @NonNull TextView tvSelectTransferWifi, @NonNull ImageView ivSelectTransferRight, @NonNull RecyclerView filesRecyclerview, @NonNull LayoutFileHomeEmptyBinding layoutFileHomeEmpty, @NonNull BottomRecyclerOptBinding layoutRecyclerBottomOpt) {
        this.rootView = rootView;
        this.connectLayout = connectLayout;
        this.ivDeviceImage = ivDeviceImage;
        this.ivDevicePoint = ivDevicePoint;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceState = tvDeviceState;
        this.llDeviceConnState = llDeviceConnState;
        this.llFunction = llFunction;
        this.tvFileRecordCount = tvFileRecordCount;
        this.ivFileSearch = ivFileSearch;
        this.ivFileCategory = ivFileCategory;
        this.ivFileSort = ivFileSort;
        this.ivImport = ivImport;
        this.tvComplete = tvComplete;
        this.llTransfer = llTransfer;
        this.tvTransferTip = tvTransferTip;
        this.tvTransferFast = tvTransferFast;
        this.progressBarTransfer = progressBarTransfer;
        this.llSelectTransfer = llSelectTransfer;
        this.tvSelectTransferFileCount = tvSelectTransferFileCount;
        this.tvSelectTransferBle = tvSelectTransferBle;
        this.tvSelectTransferWifi = tvSelectTransferWifi;
        this.ivSelectTransferRight = ivSelectTransferRight;
        this.filesRecyclerview = filesRecyclerview;
        this.layoutFileHomeEmpty = layoutFileHomeEmpty;
        this.layoutRecyclerBottomOpt = layoutRecyclerBottomOpt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view bind was given. After inflate with attachToParent false, it has no
        // parent yet.
        return rootView;
    }

    @NonNull
    public static FragmentFileViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater does not turn the root's layout_width and layout_height
        // into layout params; the caller must add the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFileViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only for layout params and adding is
        // done just below. attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_file_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFileViewBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup under way, so when a break leaves the labelled block it names
        // the view that was not found.
        int id;
        // Lookups stop at the first miss, so only one missing id is reported even when several are
        // gone.
        missingId: {
            id = R.id.connect_layout;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when none has the id; its result is cast to the variable's type on assignment.
            LinearLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectLayout == null) {
                break missingId;
            }

            id = R.id.iv_device_image;
            ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceImage == null) {
                break missingId;
            }

            id = R.id.iv_device_point;
            ImageView ivDevicePoint = ViewBindings.findChildViewById(rootView, id);
            if (ivDevicePoint == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_device_state;
            TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceState == null) {
                break missingId;
            }

            id = R.id.ll_device_conn_state;
            LinearLayout llDeviceConnState = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceConnState == null) {
                break missingId;
            }

            id = R.id.ll_function;
            LinearLayout llFunction = ViewBindings.findChildViewById(rootView, id);
            if (llFunction == null) {
                break missingId;
            }

            id = R.id.tv_file_record_count;
            TextView tvFileRecordCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFileRecordCount == null) {
                break missingId;
            }

            id = R.id.iv_file_search;
            ImageView ivFileSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivFileSearch == null) {
                break missingId;
            }

            id = R.id.iv_file_category;
            ImageView ivFileCategory = ViewBindings.findChildViewById(rootView, id);
            if (ivFileCategory == null) {
                break missingId;
            }

            id = R.id.iv_file_sort;
            ImageView ivFileSort = ViewBindings.findChildViewById(rootView, id);
            if (ivFileSort == null) {
                break missingId;
            }

            id = R.id.iv_import;
            ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
            if (ivImport == null) {
                break missingId;
            }

            id = R.id.tv_complete;
            TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
            if (tvComplete == null) {
                break missingId;
            }

            id = R.id.ll_transfer;
            LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
            if (llTransfer == null) {
                break missingId;
            }

            id = R.id.tv_transfer_tip;
            TextView tvTransferTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferTip == null) {
                break missingId;
            }

            id = R.id.tv_transfer_fast;
            TextView tvTransferFast = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferFast == null) {
                break missingId;
            }

            id = R.id.progress_bar_transfer;
            // A view of another class under this id throws ClassCastException here instead of the
            // missing-view error.
            TransferProgressBar progressBarTransfer = ViewBindings.findChildViewById(rootView, id);
            if (progressBarTransfer == null) {
                break missingId;
            }

            id = R.id.ll_select_transfer;
            LinearLayout llSelectTransfer = ViewBindings.findChildViewById(rootView, id);
            if (llSelectTransfer == null) {
                break missingId;
            }

            id = R.id.tv_select_transfer_file_count;
            TextView tvSelectTransferFileCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTransferFileCount == null) {
                break missingId;
            }

            id = R.id.tv_select_transfer_ble;
            TextView tvSelectTransferBle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTransferBle == null) {
                break missingId;
            }

            id = R.id.tv_select_transfer_wifi;
            TextView tvSelectTransferWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTransferWifi == null) {
                break missingId;
            }

            id = R.id.iv_select_transfer_right;
            ImageView ivSelectTransferRight = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectTransferRight == null) {
                break missingId;
            }

            id = R.id.files_recyclerview;
            RecyclerView filesRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (filesRecyclerview == null) {
                break missingId;
            }

            id = R.id.layout_file_home_empty;
            // Found as a plain View, then wrapped by LayoutFileHomeEmptyBinding.bind. That call
            // checks the included layout's own views and can throw its own missing-view error
            // naming one of them.
            View layoutFileHomeEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (layoutFileHomeEmptyView == null) {
                break missingId;
            }
            LayoutFileHomeEmptyBinding layoutFileHomeEmpty = LayoutFileHomeEmptyBinding.bind(layoutFileHomeEmptyView);

            id = R.id.layout_recycler_bottom_opt;
            View layoutRecyclerBottomOptView = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecyclerBottomOptView == null) {
                break missingId;
            }
            // Same two steps for the second included layout; a missing view inside it is reported
            // by BottomRecyclerOptBinding.bind.
            BottomRecyclerOptBinding layoutRecyclerBottomOpt = BottomRecyclerOptBinding.bind(layoutRecyclerBottomOptView);

            // Reached only when all twenty-five lookups succeeded. The root cast throws
            // ClassCastException if fragment_file_view's root is not a LinearLayout.
            return new FragmentFileViewBinding((LinearLayout) rootView, connectLayout, ivDeviceImage, ivDevicePoint, tvDeviceName, tvDeviceState, llDeviceConnState, llFunction, tvFileRecordCount, ivFileSearch, ivFileCategory, ivFileSort, ivImport, tvComplete, llTransfer, tvTransferTip, tvTransferFast, progressBarTransfer, llSelectTransfer, tvSelectTransferFileCount, tvSelectTransferBle, tvSelectTransferWifi, ivSelectTransferRight, filesRecyclerview, layoutFileHomeEmpty, layoutRecyclerBottomOpt);
        }
        // getResourceName turns the int id into its package:type/entry form, so the message names
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        // The same NullPointerException reaches callers of both inflate methods, since each ends
        // in bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
