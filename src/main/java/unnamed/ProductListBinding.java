/*
 * Holds typed references to the views of the activity_product_list layout, so callers reach them
 * without repeated lookups. A caller gets an instance either from inflate, which builds the layout
 * and hands its new root to bind, or by calling bind directly on a root that is already inflated.
 * bind looks up thirty-four child views by ID in a fixed order and builds the object only when
 * every one is found. The first missing ID stops the search and raises a NullPointerException that
 * names that ID. Every field is final and is set once, in the private constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velratia.pay.R;

/**
 * Implements ViewBinding and narrows getRoot to LinearLayout, because bind casts the root it
 * receives to that type.
 */
public final class ProductListBinding implements ViewBinding {
    /**
     * The view handed to bind. It is not found by ID; bind casts it to LinearLayout in its last
     * step, and getRoot returns this same object.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * The first ID bind checks. If the layout lacks R.id.appBarLayout, no other lookup runs and
     * the error names this ID.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * The second lookup, R.id.bottomBar, cast to LinearLayout. It is reached only after
     * appBarLayout was found.
     */
    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Found by R.id.btnBack and held as an ImageView, so the view with that ID must be an
     * ImageView or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final ImageView btnBack;

    /**
     * Held as a TextView despite the btn prefix, because bind casts the view found by R.id.btnBuy
     * to TextView.
     */
    @NonNull
    public final TextView btnBuy;

    /**
     * The fifth lookup, R.id.btnSettings, cast to ImageView like btnBack.
     */
    @NonNull
    public final ImageView btnSettings;

    /**
     * Looked up by R.id.collapsingToolbar and cast to the Material CollapsingToolbarLayout type.
     */
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Its ID in the layout is con_unlock_free_vip. The field name drops the underscores and
     * capitalises each letter that follows one.
     */
    @NonNull
    public final ConstraintLayout conUnlockFreeVip;

    /**
     * Stored as a plain View with no cast, so bind accepts any view type under R.id.divider.
     */
    @NonNull
    public final View divider;

    /**
     * Found by R.id.durationCard, ninth in the lookup chain, and cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout durationCard;

    /**
     * Found by R.id.enjoyCard right after durationCard, and also cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout enjoyCard;

    /**
     * Comes from R.id.line_duration and, like divider, is stored as an uncast View.
     */
    @NonNull
    public final View lineDuration;

    /**
     * Comes from R.id.line_enjoy, looked up immediately after lineDuration and also kept as an
     * uncast View.
     */
    @NonNull
    public final View lineEnjoy;

    /**
     * Comes from R.id.ll_user_remain, and the view under that ID must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout llUserRemain;

    /**
     * Found by R.id.membershipCard and cast to ConstraintLayout, the same type as
     * conUnlockFreeVip, durationCard and enjoyCard.
     */
    @NonNull
    public final ConstraintLayout membershipCard;

    /**
     * Found by R.id.tabLayout and cast to the Material TabLayout. Nothing in this class links it
     * to viewPager, so any pairing of the two is left to the caller.
     */
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Keeps the layout's generic ID name textView11. bind finds it before textView8 because the
     * lookups follow the field order, in which textView11 sorts first.
     */
    @NonNull
    public final TextView textView11;

    /**
     * Found by R.id.textView8 immediately after textView11, and cast to TextView.
     */
    @NonNull
    public final TextView textView8;

    /**
     * The first of five TextViews whose IDs start with tvDuration; bind looks them up one after
     * another.
     */
    @NonNull
    public final TextView tvDurationName;

    /**
     * Looked up by R.id.tvDurationRecordTime, directly before its Tips counterpart.
     */
    @NonNull
    public final TextView tvDurationRecordTime;

    /**
     * Found by R.id.tvDurationRecordTimeTips. It is a separate view from tvDurationRecordTime, and
     * both must exist.
     */
    @NonNull
    public final TextView tvDurationRecordTimeTips;

    /**
     * Looked up by R.id.tvDurationRemainingTime and cast to TextView.
     */
    @NonNull
    public final TextView tvDurationRemainingTime;

    /**
     * The last of the tvDuration group, found by R.id.tvDurationRemainingTimeTips.
     */
    @NonNull
    public final TextView tvDurationRemainingTimeTips;

    /**
     * Found by R.id.tvEnjoyExpiryDate. It is separate from tvExpiryDate, which has its own ID and
     * is looked up later.
     */
    @NonNull
    public final TextView tvEnjoyExpiryDate;

    /**
     * Found by R.id.tvEnjoyName, the second of the four tvEnjoy lookups.
     */
    @NonNull
    public final TextView tvEnjoyName;

    /**
     * Found by R.id.tvEnjoyRecordTime and cast to TextView.
     */
    @NonNull
    public final TextView tvEnjoyRecordTime;

    /**
     * Found by R.id.tvEnjoyRecordTimeTips, which closes the tvEnjoy group.
     */
    @NonNull
    public final TextView tvEnjoyRecordTimeTips;

    /**
     * Found by R.id.tvExpiryDate after the four tvEnjoy fields.
     */
    @NonNull
    public final TextView tvExpiryDate;

    /**
     * Found by R.id.tvMembershipTip and cast to TextView.
     */
    @NonNull
    public final TextView tvMembershipTip;

    /**
     * Found by R.id.tvMembershipType, directly after tvMembershipTip.
     */
    @NonNull
    public final TextView tvMembershipType;

    /**
     * Found by R.id.tvNextUpdate and cast to TextView.
     */
    @NonNull
    public final TextView tvNextUpdate;

    /**
     * Found by R.id.tvTitle. Like every other child, it is required, and bind throws if it is
     * absent.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Comes from R.id.tv_unlock_free_vip, the snake-case form of the field name.
     */
    @NonNull
    public final TextView tvUnlockFreeVip;

    /**
     * Comes from R.id.tv_user_agreement, the next-to-last lookup in bind.
     */
    @NonNull
    public final TextView tvUserAgreement;

    /**
     * The last ID bind checks, cast to ViewPager2. If this view alone is missing, every other
     * lookup has already succeeded before the exception is thrown.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind, which calls it once all thirty-four lookups have
     * returned non-null views. It stores each argument in the matching final field without further
     * checks.
     */
    private ProductListBinding(
        @NonNull LinearLayout rootView,
        @NonNull AppBarLayout appBarLayout,
        @NonNull LinearLayout bottomBar,
        @NonNull ImageView btnBack,
        @NonNull TextView btnBuy,
        @NonNull ImageView btnSettings,
        @NonNull CollapsingToolbarLayout collapsingToolbar,
        @NonNull ConstraintLayout conUnlockFreeVip,
        @NonNull View divider,
        @NonNull ConstraintLayout durationCard,
        @NonNull ConstraintLayout enjoyCard,
        @NonNull View lineDuration,
        @NonNull View lineEnjoy,
        @NonNull LinearLayout llUserRemain,
        @NonNull ConstraintLayout membershipCard,
        @NonNull TabLayout tabLayout,
        @NonNull TextView textView11,
        @NonNull TextView textView8,
        @NonNull TextView tvDurationName,
        @NonNull TextView tvDurationRecordTime,
        @NonNull TextView tvDurationRecordTimeTips,
        @NonNull TextView tvDurationRemainingTime,
        @NonNull TextView tvDurationRemainingTimeTips,
        @NonNull TextView tvEnjoyExpiryDate,
        @NonNull TextView tvEnjoyName,
        @NonNull TextView tvEnjoyRecordTime,
        @NonNull TextView tvEnjoyRecordTimeTips,
        @NonNull TextView tvExpiryDate,
        @NonNull TextView tvMembershipTip,
        @NonNull TextView tvMembershipType,
        @NonNull TextView tvNextUpdate,
        @NonNull TextView tvTitle,
        @NonNull TextView tvUnlockFreeVip,
        @NonNull TextView tvUserAgreement,
        @NonNull ViewPager2 viewPager
    ) {
        // The order of the assignments has no effect. Each final field is written exactly once
        // here and never again.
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
     * Returns rootView with the narrower LinearLayout type, so callers can use it as a
     * LinearLayout without a cast. It does no lookup.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and attachToParent false, which leaves the caller to place getRoot()
     * into a view hierarchy.
     */
    @NonNull
    public static ProductListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no parent to build layout params from, so the
        // root's layout_ attributes are not turned into layout params here.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.activity_product_list and binds it. When a parent is given, it supplies
     * the layout params for the root.
     */
    @NonNull
    public static ProductListBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passes false as the inflater's attach flag, so the call returns the layout's own root
        // rather than parent. Attaching, when requested, happens separately below.
        View root = inflater.inflate(R.layout.activity_product_list, parent, false);
        // When attachToParent is true, parent must not be null, or the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView. If a required view is missing, the exception is
        // thrown with the root already added to parent.
        return bind(root);
    }

    /**
     * rootView must be a ViewGroup. ViewBindings.findChildViewById searches only the root's
     * children, not the root itself, and returns null for a root that is not a group, which makes
     * the first lookup fail.
     */
    @NonNull
    public static ProductListBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up, so a failed lookup falls through to
        // the throw with that ID still set. For example, if appBarLayout and bottomBar exist but
        // btnBack does not, id stays R.id.btnBack and the message names it.
        int id;
        id = R.id.appBarLayout;
        // A view that has the ID but a different type throws ClassCastException here, not the
        // NullPointerException at the end.
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.bottomBar;
            LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            // Each null check nests the next lookup, so the search stops at the first missing view
            // and the views found so far are discarded.
            if (bottomBar != null) {
                id = R.id.btnBack;
                ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (btnBack != null) {
                    id = R.id.btnBuy;
                    TextView btnBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (btnBuy != null) {
                        id = R.id.btnSettings;
                        ImageView btnSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (btnSettings != null) {
                            id = R.id.collapsingToolbar;
                            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
                            if (collapsingToolbar != null) {
                                // The resource ID is written in snake case while the local and
                                // field names use camel case. Only the R.id constant must match
                                // the layout.
                                id = R.id.con_unlock_free_vip;
                                ConstraintLayout conUnlockFreeVip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (conUnlockFreeVip != null) {
                                    id = R.id.divider;
                                    // No cast is applied, so any View subclass under R.id.divider
                                    // is accepted.
                                    View divider = ViewBindings.findChildViewById(rootView, id);
                                    if (divider != null) {
                                        id = R.id.durationCard;
                                        ConstraintLayout durationCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (durationCard != null) {
                                            id = R.id.enjoyCard;
                                            ConstraintLayout enjoyCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (enjoyCard != null) {
                                                id = R.id.line_duration;
                                                // Like divider, line_duration and the line_enjoy
                                                // lookup below are kept as plain Views.
                                                View lineDuration = ViewBindings.findChildViewById(rootView, id);
                                                if (lineDuration != null) {
                                                    id = R.id.line_enjoy;
                                                    View lineEnjoy = ViewBindings.findChildViewById(rootView, id);
                                                    if (lineEnjoy != null) {
                                                        id = R.id.ll_user_remain;
                                                        LinearLayout llUserRemain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (llUserRemain != null) {
                                                            id = R.id.membershipCard;
                                                            ConstraintLayout membershipCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (membershipCard != null) {
                                                                id = R.id.tabLayout;
                                                                // TabLayout is a Material component class, so the
                                                                // view under this ID must be that class or a
                                                                // subclass.
                                                                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (tabLayout != null) {
                                                                    id = R.id.textView11;
                                                                    // The generic IDs textView11 and textView8 are as
                                                                    // required as the named ones. Renaming either in the
                                                                    // layout makes bind throw.
                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView11 != null) {
                                                                        id = R.id.textView8;
                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView8 != null) {
                                                                            id = R.id.tvDurationName;
                                                                            TextView tvDurationName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvDurationName != null) {
                                                                                id = R.id.tvDurationRecordTime;
                                                                                TextView tvDurationRecordTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvDurationRecordTime != null) {
                                                                                    id = R.id.tvDurationRecordTimeTips;
                                                                                    TextView tvDurationRecordTimeTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvDurationRecordTimeTips != null) {
                                                                                        id = R.id.tvDurationRemainingTime;
                                                                                        TextView tvDurationRemainingTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvDurationRemainingTime != null) {
                                                                                            id = R.id.tvDurationRemainingTimeTips;
                                                                                            // A failure from here on means more than twenty
                                                                                            // earlier lookups succeeded. The message still names
                                                                                            // only this one missing ID.
                                                                                            TextView tvDurationRemainingTimeTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvDurationRemainingTimeTips != null) {
                                                                                                id = R.id.tvEnjoyExpiryDate;
                                                                                                TextView tvEnjoyExpiryDate = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvEnjoyExpiryDate != null) {
                                                                                                    id = R.id.tvEnjoyName;
                                                                                                    TextView tvEnjoyName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvEnjoyName != null) {
                                                                                                        id = R.id.tvEnjoyRecordTime;
                                                                                                        TextView tvEnjoyRecordTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvEnjoyRecordTime != null) {
                                                                                                            id = R.id.tvEnjoyRecordTimeTips;
                                                                                                            TextView tvEnjoyRecordTimeTips = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tvEnjoyRecordTimeTips != null) {
                                                                                                                id = R.id.tvExpiryDate;
                                                                                                                TextView tvExpiryDate = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tvExpiryDate != null) {
                                                                                                                    id = R.id.tvMembershipTip;
                                                                                                                    TextView tvMembershipTip = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (tvMembershipTip != null) {
                                                                                                                        id = R.id.tvMembershipType;
                                                                                                                        TextView tvMembershipType = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (tvMembershipType != null) {
                                                                                                                            id = R.id.tvNextUpdate;
                                                                                                                            TextView tvNextUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (tvNextUpdate != null) {
                                                                                                                                id = R.id.tvTitle;
                                                                                                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (tvTitle != null) {
                                                                                                                                    // The same snake-case mapping as con_unlock_free_vip
                                                                                                                                    // applies to tv_unlock_free_vip and
                                                                                                                                    // tv_user_agreement.
                                                                                                                                    id = R.id.tv_unlock_free_vip;
                                                                                                                                    TextView tvUnlockFreeVip = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (tvUnlockFreeVip != null) {
                                                                                                                                        id = R.id.tv_user_agreement;
                                                                                                                                        TextView tvUserAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (tvUserAgreement != null) {
                                                                                                                                            id = R.id.viewPager;
                                                                                                                                            // The final lookup. Reaching this line means
                                                                                                                                            // thirty-three children were already found.
                                                                                                                                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (viewPager != null) {
                                                                                                                                                // The cast of rootView to LinearLayout is the only
                                                                                                                                                // check of the root's own type. A root of another
                                                                                                                                                // type throws ClassCastException here, after all
                                                                                                                                                // lookups succeeded.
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id into a
        // name of the form package:id/btnBack. It throws Resources.NotFoundException instead if
        // the ID is unknown to the resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
