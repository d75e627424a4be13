package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velratia.pay.R;

/**
 * Holds one final reference to each view of R.layout.activity_product_list whose id is listed
 * here. Instances come only from bind, directly or through inflate, so every field is non-null
 * once an instance exists. Removing or renaming any of these ids in the layout makes bind throw
 * instead.
 */
public final class ProductListBinding implements wfa {
    /**
     * The layout's outermost view, also returned by getRoot. bind casts it to LinearLayout, so the
     * layout root must stay a LinearLayout.
     */
    @NonNull3
    public final LinearLayout rootView;

    @NonNull3
    public final AppBarLayout appBarLayout;

    @NonNull3
    public final LinearLayout bottomBar;

    @NonNull3
    public final ImageView btnBack;

    @NonNull3
    public final TextView btnBuy;

    @NonNull3
    public final ImageView btnSettings;

    @NonNull3
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull3
    public final ConstraintLayout conUnlockFreeVip;

    @NonNull3
    public final View divider;

    @NonNull3
    public final ConstraintLayout durationCard;

    @NonNull3
    public final ConstraintLayout enjoyCard;

    @NonNull3
    public final View lineDuration;

    @NonNull3
    public final View lineEnjoy;

    @NonNull3
    public final LinearLayout llUserRemain;

    @NonNull3
    public final ConstraintLayout membershipCard;

    @NonNull3
    public final TabLayout tabLayout;

    @NonNull3
    public final TextView textView11;

    @NonNull3
    public final TextView textView8;

    @NonNull3
    public final TextView tvDurationName;

    @NonNull3
    public final TextView tvDurationRecordTime;

    @NonNull3
    public final TextView tvDurationRecordTimeTips;

    @NonNull3
    public final TextView tvDurationRemainingTime;

    @NonNull3
    public final TextView tvDurationRemainingTimeTips;

    @NonNull3
    public final TextView tvEnjoyExpiryDate;

    @NonNull3
    public final TextView tvEnjoyName;

    @NonNull3
    public final TextView tvEnjoyRecordTime;

    @NonNull3
    public final TextView tvEnjoyRecordTimeTips;

    @NonNull3
    public final TextView tvExpiryDate;

    @NonNull3
    public final TextView tvMembershipTip;

    @NonNull3
    public final TextView tvMembershipType;

    @NonNull3
    public final TextView tvNextUpdate;

    @NonNull3
    public final TextView tvTitle;

    @NonNull3
    public final TextView tvUnlockFreeVip;

    @NonNull3
    public final TextView tvUserAgreement;

    @NonNull3
    public final ViewPager2 viewPager;

    /**
     * Private so that no instance can skip the lookups in bind. Arguments are stored as given,
     * with no checks of their own.
     */
    private ProductListBinding(
        @NonNull3 LinearLayout rootView,
        @NonNull3 AppBarLayout appBarLayout,
        @NonNull3 LinearLayout bottomBar,
        @NonNull3 ImageView btnBack,
        @NonNull3 TextView btnBuy,
        @NonNull3 ImageView btnSettings,
        @NonNull3 CollapsingToolbarLayout collapsingToolbar,
        @NonNull3 ConstraintLayout conUnlockFreeVip,
        @NonNull3 View divider,
        @NonNull3 ConstraintLayout durationCard,
        @NonNull3 ConstraintLayout enjoyCard,
        @NonNull3 View lineDuration,
        @NonNull3 View lineEnjoy,
        @NonNull3 LinearLayout llUserRemain,
        @NonNull3 ConstraintLayout membershipCard,
        @NonNull3 TabLayout tabLayout,
        @NonNull3 TextView textView11,
        @NonNull3 TextView textView8,
        @NonNull3 TextView tvDurationName,
        @NonNull3 TextView tvDurationRecordTime,
        @NonNull3 TextView tvDurationRecordTimeTips,
        @NonNull3 TextView tvDurationRemainingTime,
        @NonNull3 TextView tvDurationRemainingTimeTips,
        @NonNull3 TextView tvEnjoyExpiryDate,
        @NonNull3 TextView tvEnjoyName,
        @NonNull3 TextView tvEnjoyRecordTime,
        @NonNull3 TextView tvEnjoyRecordTimeTips,
        @NonNull3 TextView tvExpiryDate,
        @NonNull3 TextView tvMembershipTip,
        @NonNull3 TextView tvMembershipType,
        @NonNull3 TextView tvNextUpdate,
        @NonNull3 TextView tvTitle,
        @NonNull3 TextView tvUnlockFreeVip,
        @NonNull3 TextView tvUserAgreement,
        @NonNull3 ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bottomBar = bottomBar;
        this.btnBack = btnBack;
        this.btnBuy = btnBuy;
        this.btnSettings = btnSettings;
        this.collapsingToolbar = collapsingToolbar;
        this.conUnlockFreeVip = conUnlockFreeVip;
        this.divider = divider;
        this.durationCard = durationCard;
        this.enjoyCard = enjoyCard;
        this.lineDuration = lineDuration;
        this.lineEnjoy = lineEnjoy;
        this.llUserRemain = llUserRemain;
        this.membershipCard = membershipCard;
        this.tabLayout = tabLayout;
        this.textView11 = textView11;
        this.textView8 = textView8;
        this.tvDurationName = tvDurationName;
        this.tvDurationRecordTime = tvDurationRecordTime;
        this.tvDurationRecordTimeTips = tvDurationRecordTimeTips;
        this.tvDurationRemainingTime = tvDurationRemainingTime;
        this.tvDurationRemainingTimeTips = tvDurationRemainingTimeTips;
        this.tvEnjoyExpiryDate = tvEnjoyExpiryDate;
        this.tvEnjoyName = tvEnjoyName;
        this.tvEnjoyRecordTime = tvEnjoyRecordTime;
        this.tvEnjoyRecordTimeTips = tvEnjoyRecordTimeTips;
        this.tvExpiryDate = tvExpiryDate;
        this.tvMembershipTip = tvMembershipTip;
        this.tvMembershipType = tvMembershipType;
        this.tvNextUpdate = tvNextUpdate;
        this.tvTitle = tvTitle;
        this.tvUnlockFreeVip = tvUnlockFreeVip;
        this.tvUserAgreement = tvUserAgreement;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same view that was passed to bind, typed as LinearLayout.
     */
    @Override
    @NonNull3
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout parameters from XML are not resolved against any
     * container, and the view is left unattached.
     */
    @NonNull3
    public static ProductListBinding inflate(@NonNull3 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With attachToParent true and a null
     * parent, addView throws a NullPointerException.
     */
    @NonNull3
    public static ProductListBinding inflate(
        @NonNull3 LayoutInflater inflater,
        @Nullable3 ViewGroup parent,
        boolean attachToParent
    ) {
        // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
        // returns the parent instead of the inflated root, and bind would then search and cast the
        // wrong view. A non-null parent is still passed so the root gets layout parameters built
        // for that container.
        View root = inflater.inflate(R.layout.activity_product_list, parent, false);
        // Attaching happens before bind, so the root is already in parent when the binding is
        // returned. If a lookup in bind fails, the root stays attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id under rootView in a fixed order and stops at the first one that
     * comes back null. If several are missing, only the first in this order is reported. A view
     * found under an id but of another class fails its cast with ClassCastException rather than
     * the NullPointerException below.
     */
    @NonNull3
    public static ProductListBinding bind(@NonNull3 View rootView) {
        // Set just before each lookup, so when the chain falls through it holds the id whose
        // lookup returned null.
        int id;
        id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) yfa.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.bottomBar;
            LinearLayout bottomBar = (LinearLayout) yfa.findChildViewById(rootView, id);
            if (bottomBar != null) {
                id = R.id.btnBack;
                ImageView btnBack = (ImageView) yfa.findChildViewById(rootView, id);
                if (btnBack != null) {
                    id = R.id.btnBuy;
                    TextView btnBuy = (TextView) yfa.findChildViewById(rootView, id);
                    if (btnBuy != null) {
                        id = R.id.btnSettings;
                        ImageView btnSettings = (ImageView) yfa.findChildViewById(rootView, id);
                        if (btnSettings != null) {
                            id = R.id.collapsingToolbar;
                            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) yfa.findChildViewById(rootView, id);
                            if (collapsingToolbar != null) {
                                id = R.id.con_unlock_free_vip;
                                ConstraintLayout conUnlockFreeVip = (ConstraintLayout) yfa.findChildViewById(rootView, id);
                                if (conUnlockFreeVip != null) {
                                    id = R.id.divider;
                                    // divider, lineDuration and lineEnjoy are taken as plain View,
                                    // so any widget class under these ids is accepted.
                                    View divider = yfa.findChildViewById(rootView, id);
                                    if (divider != null) {
                                        id = R.id.durationCard;
                                        ConstraintLayout durationCard = (ConstraintLayout) yfa.findChildViewById(rootView, id);
                                        if (durationCard != null) {
                                            id = R.id.enjoyCard;
                                            ConstraintLayout enjoyCard = (ConstraintLayout) yfa.findChildViewById(rootView, id);
                                            if (enjoyCard != null) {
                                                id = R.id.line_duration;
                                                View lineDuration = yfa.findChildViewById(rootView, id);
                                                if (lineDuration != null) {
                                                    id = R.id.line_enjoy;
                                                    View lineEnjoy = yfa.findChildViewById(rootView, id);
                                                    if (lineEnjoy != null) {
                                                        id = R.id.ll_user_remain;
                                                        LinearLayout llUserRemain = (LinearLayout) yfa.findChildViewById(rootView, id);
                                                        if (llUserRemain != null) {
                                                            id = R.id.membershipCard;
                                                            ConstraintLayout membershipCard = (ConstraintLayout) yfa.findChildViewById(rootView, id);
                                                            if (membershipCard != null) {
                                                                id = R.id.tabLayout;
                                                                TabLayout tabLayout = (TabLayout) yfa.findChildViewById(rootView, id);
                                                                if (tabLayout != null) {
                                                                    id = R.id.textView11;
                                                                    TextView textView11 = (TextView) yfa.findChildViewById(rootView, id);
                                                                    if (textView11 != null) {
                                                                        id = R.id.textView8;
                                                                        TextView textView8 = (TextView) yfa.findChildViewById(rootView, id);
                                                                        if (textView8 != null) {
                                                                            id = R.id.tvDurationName;
                                                                            TextView tvDurationName = (TextView) yfa.findChildViewById(rootView, id);
                                                                            if (tvDurationName != null) {
                                                                                id = R.id.tvDurationRecordTime;
                                                                                TextView tvDurationRecordTime = (TextView) yfa.findChildViewById(rootView, id);
                                                                                if (tvDurationRecordTime != null) {
                                                                                    id = R.id.tvDurationRecordTimeTips;
                                                                                    TextView tvDurationRecordTimeTips = (TextView) yfa.findChildViewById(rootView, id);
                                                                                    if (tvDurationRecordTimeTips != null) {
                                                                                        id = R.id.tvDurationRemainingTime;
                                                                                        TextView tvDurationRemainingTime = (TextView) yfa.findChildViewById(rootView, id);
                                                                                        if (tvDurationRemainingTime != null) {
                                                                                            id = R.id.tvDurationRemainingTimeTips;
                                                                                            TextView tvDurationRemainingTimeTips = (TextView) yfa.findChildViewById(rootView, id);
                                                                                            if (tvDurationRemainingTimeTips != null) {
                                                                                                id = R.id.tvEnjoyExpiryDate;
                                                                                                TextView tvEnjoyExpiryDate = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                if (tvEnjoyExpiryDate != null) {
                                                                                                    id = R.id.tvEnjoyName;
                                                                                                    TextView tvEnjoyName = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                    if (tvEnjoyName != null) {
                                                                                                        id = R.id.tvEnjoyRecordTime;
                                                                                                        TextView tvEnjoyRecordTime = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                        if (tvEnjoyRecordTime != null) {
                                                                                                            id = R.id.tvEnjoyRecordTimeTips;
                                                                                                            TextView tvEnjoyRecordTimeTips = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                            if (tvEnjoyRecordTimeTips != null) {
                                                                                                                id = R.id.tvExpiryDate;
                                                                                                                TextView tvExpiryDate = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                                if (tvExpiryDate != null) {
                                                                                                                    id = R.id.tvMembershipTip;
                                                                                                                    TextView tvMembershipTip = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                                    if (tvMembershipTip != null) {
                                                                                                                        id = R.id.tvMembershipType;
                                                                                                                        TextView tvMembershipType = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                                        if (tvMembershipType != null) {
                                                                                                                            id = R.id.tvNextUpdate;
                                                                                                                            TextView tvNextUpdate = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                                            if (tvNextUpdate != null) {
                                                                                                                                id = R.id.tvTitle;
                                                                                                                                TextView tvTitle = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                                                if (tvTitle != null) {
                                                                                                                                    id = R.id.tv_unlock_free_vip;
                                                                                                                                    TextView tvUnlockFreeVip = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                                                    if (tvUnlockFreeVip != null) {
                                                                                                                                        id = R.id.tv_user_agreement;
                                                                                                                                        TextView tvUserAgreement = (TextView) yfa.findChildViewById(rootView, id);
                                                                                                                                        if (tvUserAgreement != null) {
                                                                                                                                            id = R.id.viewPager;
                                                                                                                                            ViewPager2 viewPager = (ViewPager2) yfa.findChildViewById(rootView, id);
                                                                                                                                            if (viewPager != null) {
                                                                                                                                                // rootView is cast only here, after all lookups
                                                                                                                                                // succeed. A root that is not a LinearLayout fails
                                                                                                                                                // with ClassCastException even though every child
                                                                                                                                                // was found.
                                                                                                                                                return new ProductListBinding((LinearLayout) rootView, appBarLayout,
                                                                                                                                                    bottomBar, btnBack, btnBuy, btnSettings, collapsingToolbar,
                                                                                                                                                    conUnlockFreeVip, divider, durationCard, enjoyCard, lineDuration,
                                                                                                                                                    lineEnjoy, llUserRemain, membershipCard, tabLayout, textView11,
                                                                                                                                                    textView8, tvDurationName, tvDurationRecordTime,
                                                                                                                                                    tvDurationRecordTimeTips, tvDurationRemainingTime,
                                                                                                                                                    tvDurationRemainingTimeTips, tvEnjoyExpiryDate, tvEnjoyName,
                                                                                                                                                    tvEnjoyRecordTime, tvEnjoyRecordTimeTips, tvExpiryDate,
                                                                                                                                                    tvMembershipTip, tvMembershipType, tvNextUpdate, tvTitle,
                                                                                                                                                    tvUnlockFreeVip, tvUserAgreement, viewPager);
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
        // Reached only when a lookup returned null. The message gives the full resource name, for
        // example "Missing required view with ID: <package>:id/tabLayout" when the tabLayout
        // lookup fails.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
