/*
 * Holds typed references to the views of the activity_server_sync layout, so callers avoid
 * repeated id lookups and casts. Instances come from inflate, which inflates the layout and hands
 * the root to bind, or from bind directly on a root that is already inflated. bind looks up each
 * of the 22 required children by id and builds the binding only when all are found. Because the
 * constructor is private and every field is final, each instance has passed that full check and
 * keeps pointing at the same view objects for its lifetime.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.SwitchButton;
import com.aldazo.vadiutor.base.widget.toolbar.ToolBar;

public final class ServerSyncBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout cloudStorageLayout;
    @NonNull
    public final LinearLayout llLayout;
    @NonNull
    public final ProgressBar progressbar;
    /**
     * Root of the layout; bind casts the view it receives to NestedScrollView, and getRoot returns
     * it.
     */
    @NonNull
    public final NestedScrollView rootView;
    @NonNull
    public final RelativeLayout rlSyncLayout;
    @NonNull
    public final RelativeLayout rlSyncWifiLayout;
    @NonNull
    public final RelativeLayout rlUrlLayout;
    @NonNull
    public final SwitchButton switchSync;
    @NonNull
    public final SwitchButton switchSyncWifi;
    @NonNull
    public final ToolBar titleBar;
    @NonNull
    public final TextView tvCloudStorage;
    @NonNull
    public final TextView tvCloudStorageRate;
    @NonNull
    public final TextView tvCloudStorageValue;
    @NonNull
    public final TextView tvCloudTip1;
    @NonNull
    public final TextView tvCloudTitle;
    @NonNull
    public final TextView tvDeleteAllCloud;
    @NonNull
    public final TextView tvSync;
    @NonNull
    public final TextView tvSyncWifi;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final TextView tvTip1;
    @NonNull
    public final TextView tvTip2;
    @NonNull
    public final TextView tvUrl;
    @NonNull
    public final TextView tvUrlCopyBtn;

    /**
     * With a null parent, the root element's layout attributes have no container to be resolved
     * against, and the view is left detached. The caller must still add getRoot() to a hierarchy
     * or use it as content.
     */
    @NonNull
    public static ServerSyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater so the root gets layout params generated for that
     * parent. attachToRoot stays false because inflating with true would return the parent, not
     * the inflated root; the root is attached by addView below instead, and that root is what bind
     * needs.
     */
    @NonNull
    public static ServerSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_server_sync, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if any required child is missing, so a failed inflate can still leave root
        // already added to parent.
        return bind(root);
    }

    /**
     * Satisfies ViewBinding with the concrete root type, so callers get a NestedScrollView without
     * casting.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Only bind calls this, after every lookup has succeeded. The parameter order must match the
     * argument order in the final call in bind; a swap between two views of the same type would
     * still compile.
     */
    private ServerSyncBinding(@NonNull NestedScrollView rootView, @NonNull RelativeLayout cloudStorageLayout, @NonNull LinearLayout llLayout, @NonNull ProgressBar progressbar, @NonNull RelativeLayout rlSyncLayout, @NonNull RelativeLayout rlSyncWifiLayout, @NonNull RelativeLayout rlUrlLayout, @NonNull SwitchButton switchSync, @NonNull SwitchButton switchSyncWifi, @NonNull ToolBar titleBar, @NonNull TextView tvCloudStorage, @NonNull TextView tvCloudStorageRate, @NonNull TextView tvCloudStorageValue, @NonNull TextView tvCloudTip1, @NonNull TextView tvCloudTitle, @NonNull TextView tvDeleteAllCloud, @NonNull TextView tvSync, @NonNull TextView tvSyncWifi, @NonNull TextView tvTip, @NonNull TextView tvTip1, @NonNull TextView tvTip2, @NonNull TextView tvUrl, @NonNull TextView tvUrlCopyBtn) {
        this.rootView = rootView;
        this.cloudStorageLayout = cloudStorageLayout;
        this.llLayout = llLayout;
        this.progressbar = progressbar;
        this.rlSyncLayout = rlSyncLayout;
        this.rlSyncWifiLayout = rlSyncWifiLayout;
        this.rlUrlLayout = rlUrlLayout;
        this.switchSync = switchSync;
        this.switchSyncWifi = switchSyncWifi;
        this.titleBar = titleBar;
        this.tvCloudStorage = tvCloudStorage;
        this.tvCloudStorageRate = tvCloudStorageRate;
        this.tvCloudStorageValue = tvCloudStorageValue;
        this.tvCloudTip1 = tvCloudTip1;
        this.tvCloudTitle = tvCloudTitle;
        this.tvDeleteAllCloud = tvDeleteAllCloud;
        this.tvSync = tvSync;
        this.tvSyncWifi = tvSyncWifi;
        this.tvTip = tvTip;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
        this.tvUrl = tvUrl;
        this.tvUrlCopyBtn = tvUrlCopyBtn;
    }

    /**
     * Looks up the children below rootView in a fixed order, one nested null check per view, and
     * the first id that is not found ends the chain. Each result is cast to the type its field
     * expects, so a view that has the right id but the wrong class throws ClassCastException.
     * rootView itself must be a NestedScrollView, or the cast in the final constructor call
     * throws.
     */
    @NonNull
    public static ServerSyncBinding bind(@NonNull View rootView) {
        // Only read after the lookup chain falls through.
        String missingId;
        // i is set to each id just before that id's lookup, so when a lookup returns null, i still
        // names the view that was missing. For example, if ll_layout is absent, the chain stops at
        // its check with i equal to R.id.ll_layout, and that id goes into the error message.
        int i = R.id.cloud_storage_layout;
        // ViewBindings.findChildViewById searches below rootView, so rootView's own id is never
        // matched here.
        RelativeLayout cloudStorageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
        if (cloudStorageLayout != null) {
            i = R.id.ll_layout;
            LinearLayout llLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
            if (llLayout != null) {
                i = R.id.progressbar;
                ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                if (progressbar != null) {
                    i = R.id.rl_sync_layout;
                    RelativeLayout rlSyncLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                    if (rlSyncLayout != null) {
                        i = R.id.rl_sync_wifi_layout;
                        RelativeLayout rlSyncWifiLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                        if (rlSyncWifiLayout != null) {
                            i = R.id.rl_url_layout;
                            RelativeLayout rlUrlLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                            if (rlUrlLayout != null) {
                                i = R.id.switch_sync;
                                // SwitchButton is the project widget type, so a framework Switch
                                // in the layout under this id would fail the cast.
                                SwitchButton switchSync = (SwitchButton) ViewBindings.findChildViewById(rootView, i);
                                if (switchSync != null) {
                                    i = R.id.switch_sync_wifi;
                                    SwitchButton switchSyncWifi = (SwitchButton) ViewBindings.findChildViewById(rootView, i);
                                    if (switchSyncWifi != null) {
                                        i = R.id.title_bar;
                                        // ToolBar is the project's toolbar widget, not the
                                        // framework Toolbar, and the cast requires that class.
                                        ToolBar titleBar = (ToolBar) ViewBindings.findChildViewById(rootView, i);
                                        if (titleBar != null) {
                                            i = R.id.tv_cloud_storage;
                                            TextView tvCloudStorage = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (tvCloudStorage != null) {
                                                i = R.id.tv_cloud_storage_rate;
                                                TextView tvCloudStorageRate = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (tvCloudStorageRate != null) {
                                                    i = R.id.tv_cloud_storage_value;
                                                    TextView tvCloudStorageValue = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (tvCloudStorageValue != null) {
                                                        i = R.id.tv_cloud_tip1;
                                                        TextView tvCloudTip1 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (tvCloudTip1 != null) {
                                                            i = R.id.tv_cloud_title;
                                                            TextView tvCloudTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (tvCloudTitle != null) {
                                                                i = R.id.tv_delete_all_cloud;
                                                                // Each remaining TextView lookup repeats the same
                                                                // pattern: set i, find, then descend only when the
                                                                // result is non-null.
                                                                TextView tvDeleteAllCloud = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                if (tvDeleteAllCloud != null) {
                                                                    i = R.id.tv_sync;
                                                                    TextView tvSync = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (tvSync != null) {
                                                                        i = R.id.tv_sync_wifi;
                                                                        TextView tvSyncWifi = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                        if (tvSyncWifi != null) {
                                                                            i = R.id.tv_tip;
                                                                            TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                            if (tvTip != null) {
                                                                                i = R.id.tv_tip1;
                                                                                TextView tvTip1 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (tvTip1 != null) {
                                                                                    i = R.id.tv_tip2;
                                                                                    TextView tvTip2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (tvTip2 != null) {
                                                                                        i = R.id.tv_url;
                                                                                        TextView tvUrl = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                        if (tvUrl != null) {
                                                                                            i = R.id.tv_url_copy_btn;
                                                                                            // Last lookup in the chain; if this id is missing, i
                                                                                            // holds R.id.tv_url_copy_btn when the code falls
                                                                                            // through.
                                                                                            TextView tvUrlCopyBtn = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (tvUrlCopyBtn != null) {
                                                                                                // Reached only when all 22 lookups returned non-null
                                                                                                // views.
                                                                                                return new ServerSyncBinding((NestedScrollView) rootView, cloudStorageLayout, llLayout, progressbar, rlSyncLayout, rlSyncWifiLayout, rlUrlLayout, switchSync, switchSyncWifi, titleBar, tvCloudStorage, tvCloudStorageRate, tvCloudStorageValue, tvCloudTip1, tvCloudTitle, tvDeleteAllCloud, tvSync, tvSyncWifi, tvTip, tvTip1, tvTip2, tvUrl, tvUrlCopyBtn);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returns null. getResourceName turns the numeric id into its
        // package:type/entry name, so the message names the missing view instead of a raw integer.
        missingId = rootView.getResources().getResourceName(i);
        // Callers see a NullPointerException carrying the resource name, not an Android-specific
        // exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
