/*
 * Binds the R.layout.activity_nrf_ota_test layout to typed fields for its buttons, filter input,
 * progress bar, device list, log area and status texts. Both inflate methods inflate that layout
 * and pass the root to bind, which looks up fifteen required children by ID in a fixed order and
 * throws at the first one it cannot find. The private constructor runs only after every lookup
 * succeeds, so each field of an instance is non-null. The root must be a LinearLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;

public final class NrfOtaTestBinding implements ViewBinding {
    /**
     * Same view getRoot returns; it comes from casting bind's argument to LinearLayout, so a
     * layout whose top element is another type fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView btnChooseFile;
    @NonNull
    public final TextView btnGetDeviceInfo;
    @NonNull
    public final TextView btnScan;
    @NonNull
    public final TextView btnStartOta;
    @NonNull
    public final EditText etFilter;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvDevices;
    /**
     * Found independently of tvLog; bind does not check that one contains the other, only that
     * both IDs exist somewhere under the root.
     */
    @NonNull
    public final NestedScrollView scrollLog;
    @NonNull
    public final TextView tvDevice;
    @NonNull
    public final TextView tvDeviceCount;
    @NonNull
    public final TextView tvFile;
    @NonNull
    public final TextView tvLog;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvSpeed;
    @NonNull
    public final TextView tvStatus;

    /**
     * Only bind calls this, after every argument has passed its null check; the parameter order
     * must match the argument order in bind's return statement.
     */
    private NrfOtaTestBinding(@NonNull LinearLayout rootView, @NonNull TextView btnChooseFile, @NonNull TextView btnGetDeviceInfo, @NonNull TextView btnScan, @NonNull TextView btnStartOta, @NonNull EditText etFilter, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvDevices, @NonNull NestedScrollView scrollLog, @NonNull TextView tvDevice, @NonNull TextView tvDeviceCount, @NonNull TextView tvFile, @NonNull TextView tvLog, @NonNull TextView tvProgress, @NonNull TextView tvSpeed, @NonNull TextView tvStatus) {
        this.root = rootView;
        this.btnChooseFile = btnChooseFile;
        this.btnGetDeviceInfo = btnGetDeviceInfo;
        this.btnScan = btnScan;
        this.btnStartOta = btnStartOta;
        this.etFilter = etFilter;
        this.progressBar = progressBar;
        this.rvDevices = rvDevices;
        this.scrollLog = scrollLog;
        this.tvDevice = tvDevice;
        this.tvDeviceCount = tvDeviceCount;
        this.tvFile = tvFile;
        this.tvLog = tvLog;
        this.tvProgress = tvProgress;
        this.tvSpeed = tvSpeed;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Convenience form with no parent and no attaching; with a null parent, the root's layout_
     * attributes are not turned into LayoutParams.
     */
    @NonNull
    public static NrfOtaTestBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static NrfOtaTestBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attach even when attachToParent is true, so inflate returns the
        // layout's root rather than the parent; the parent only supplies LayoutParams, and
        // attaching happens by hand below.
        View rootView = layoutInflater.inflate(R.layout.activity_nrf_ota_test, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; a null parent here throws
            // NullPointerException, so attaching requires a parent.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static NrfOtaTestBinding bind(@NonNull View view) {
        // id is updated before each lookup so the final throw can name the one that failed. For
        // example, if btn_choose_file through et_filter resolve but progress_bar is absent, id is
        // R.id.progress_bar when the chain falls through.
        int id = R.id.btn_choose_file;
        // findChildViewById searches view's descendants; a view with this ID but the wrong widget
        // type fails the cast with ClassCastException instead of reaching the missing-view
        // message.
        TextView btnChooseFile = (TextView) ViewBindings.findChildViewById(view, R.id.btn_choose_file);
        if (btnChooseFile != null) {
            id = R.id.btn_get_device_info;
            TextView btnGetDeviceInfo = (TextView) ViewBindings.findChildViewById(view, R.id.btn_get_device_info);
            if (btnGetDeviceInfo != null) {
                id = R.id.btn_scan;
                TextView btnScan = (TextView) ViewBindings.findChildViewById(view, R.id.btn_scan);
                if (btnScan != null) {
                    id = R.id.btn_start_ota;
                    TextView btnStartOta = (TextView) ViewBindings.findChildViewById(view, R.id.btn_start_ota);
                    if (btnStartOta != null) {
                        id = R.id.et_filter;
                        EditText etFilter = (EditText) ViewBindings.findChildViewById(view, R.id.et_filter);
                        if (etFilter != null) {
                            id = R.id.progress_bar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                            if (progressBar != null) {
                                id = R.id.rv_devices;
                                RecyclerView rvDevices = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_devices);
                                if (rvDevices != null) {
                                    id = R.id.scroll_log;
                                    NestedScrollView scrollLog = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.scroll_log);
                                    if (scrollLog != null) {
                                        id = R.id.tv_device;
                                        TextView tvDevice = (TextView) ViewBindings.findChildViewById(view, R.id.tv_device);
                                        if (tvDevice != null) {
                                            id = R.id.tv_device_count;
                                            TextView tvDeviceCount = (TextView) ViewBindings.findChildViewById(view, R.id.tv_device_count);
                                            if (tvDeviceCount != null) {
                                                id = R.id.tv_file;
                                                TextView tvFile = (TextView) ViewBindings.findChildViewById(view, R.id.tv_file);
                                                if (tvFile != null) {
                                                    id = R.id.tv_log;
                                                    TextView tvLog = (TextView) ViewBindings.findChildViewById(view, R.id.tv_log);
                                                    if (tvLog != null) {
                                                        id = R.id.tv_progress;
                                                        TextView tvProgress = (TextView) ViewBindings.findChildViewById(view, R.id.tv_progress);
                                                        if (tvProgress != null) {
                                                            id = R.id.tv_speed;
                                                            TextView tvSpeed = (TextView) ViewBindings.findChildViewById(view, R.id.tv_speed);
                                                            if (tvSpeed != null) {
                                                                id = R.id.tv_status;
                                                                TextView tvStatus = (TextView) ViewBindings.findChildViewById(view, R.id.tv_status);
                                                                if (tvStatus != null) {
                                                                    // Reached only when all fifteen lookups succeeded;
                                                                    // the passed view itself is cast to LinearLayout to
                                                                    // become the root.
                                                                    return new NrfOtaTestBinding((LinearLayout) view, btnChooseFile, btnGetDeviceInfo, btnScan, btnStartOta, etFilter, progressBar, rvDevices, scrollLog, tvDevice, tvDeviceCount, tvFile, tvLog, tvProgress, tvSpeed, tvStatus);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from the first failed null check; getResourceName converts the stored int ID
        // into a readable package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
