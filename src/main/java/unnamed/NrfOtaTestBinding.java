package unnamed;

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

/**
 * References to the views of the OTA test layout. bind() fills every field or throws, so no field
 * is ever null.
 */
public final class NrfOtaTestBinding implements ViewBinding {
    @NonNull3
    public final LinearLayout root;
    @NonNull3
    public final TextView btnChooseFile;
    @NonNull3
    public final TextView btnGetDeviceInfo;
    @NonNull3
    public final TextView btnScan;
    @NonNull3
    public final TextView btnStartOta;
    @NonNull3
    public final EditText etFilter;
    @NonNull3
    public final ProgressBar progressBar;
    @NonNull3
    public final RecyclerView rvDevices;
    @NonNull3
    public final NestedScrollView scrollLog;
    @NonNull3
    public final TextView tvDevice;
    @NonNull3
    public final TextView tvDeviceCount;
    @NonNull3
    public final TextView tvFile;
    @NonNull3
    public final TextView tvLog;
    @NonNull3
    public final TextView tvProgress;
    @NonNull3
    public final TextView tvSpeed;
    @NonNull3
    public final TextView tvStatus;

    /**
     * Only bind() calls this, so each argument has already passed a null check.
     */
    private NrfOtaTestBinding(@NonNull3 LinearLayout rootView, @NonNull3 TextView btnChooseFile, @NonNull3 TextView btnGetDeviceInfo, @NonNull3 TextView btnScan, @NonNull3 TextView btnStartOta, @NonNull3 EditText etFilter, @NonNull3 ProgressBar progressBar, @NonNull3 RecyclerView rvDevices, @NonNull3 NestedScrollView scrollLog, @NonNull3 TextView tvDevice, @NonNull3 TextView tvDeviceCount, @NonNull3 TextView tvFile, @NonNull3 TextView tvLog, @NonNull3 TextView tvProgress, @NonNull3 TextView tvSpeed, @NonNull3 TextView tvStatus) {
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
    @NonNull3
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull3
    public static NrfOtaTestBinding inflate(@NonNull3 LayoutInflater layoutInflater) {
        // A null parent means the root's layout_* attributes are not applied against any parent.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull3
    public static NrfOtaTestBinding inflate(@NonNull3 LayoutInflater layoutInflater, @Nullable3 ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the inflated root rather than the
        // parent. Attaching is done by hand just below.
        View rootView = layoutInflater.inflate(R.layout.activity_nrf_ota_test, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull3
    public static NrfOtaTestBinding bind(@NonNull3 View view) {
        // id is set before each lookup, so when one fails it still holds the id of the first
        // missing view for the message below.
        int id = R.id.btn_choose_file;
        // Searches start from the given view. Each cast fails with ClassCastException if a view
        // with that id has a different class.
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
                                                                    // The root must be the LinearLayout itself. Passing
                                                                    // any other view type fails on this cast.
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
        // Only reached after a null lookup. The message gives the resource name of the missing id
        // rather than its number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
