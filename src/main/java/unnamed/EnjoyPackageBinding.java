/*
 * Holds typed references to the views of the activity_enjoy_package2 layout so callers can reach
 * them without looking each one up. Both inflate overloads inflate the layout and hand the
 * resulting root to bind. bind finds thirty-three required children by ID beneath that root and
 * passes them, with the root, to the private constructor. A binding therefore exists only when
 * every child was found; otherwise bind throws before any instance is made. All references are
 * final and set at construction, so a binding stays tied to the one view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velratia.pay.R;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot. The class is final
 * and its only constructor is private, so every instance comes from bind, directly or through
 * inflate.
 */
public final class EnjoyPackageBinding implements ViewBinding {
    /**
     * The layout's top view. bind casts the passed root to LinearLayout, so a layout whose root is
     * another type fails at that cast.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView btnBuy;
    @NonNull
    public final ImageView btnSettings;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ConstraintLayout conUnlockFreeVip;
    /**
     * divider, lineDuration and lineEnjoy are kept as plain View because bind stores them without
     * a cast, so any view type carrying those IDs is accepted.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout durationCard;
    @NonNull
    public final ConstraintLayout enjoyCard;
    @NonNull
    public final View lineDuration;
    @NonNull
    public final View lineEnjoy;
    @NonNull
    public final ConstraintLayout membershipCard;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView tvDurationName;
    @NonNull
    public final TextView tvDurationRecordTime;
    @NonNull
    public final TextView tvDurationRecordTimeTips;
    @NonNull
    public final TextView tvDurationRemainingTime;
    @NonNull
    public final TextView tvDurationRemainingTimeTips;
    @NonNull
    public final TextView tvEnjoyExpiryDate;
    @NonNull
    public final TextView tvEnjoyName;
    @NonNull
    public final TextView tvEnjoyRecordTime;
    @NonNull
    public final TextView tvEnjoyRecordTimeTips;
    @NonNull
    public final TextView tvExpiryDate;
    @NonNull
    public final TextView tvMembershipTip;
    @NonNull
    public final TextView tvMembershipType;
    @NonNull
    public final TextView tvNextUpdate;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUnlockFreeVip;
    @NonNull
    public final TextView tvUserAgreement;

    /**
     * Only stores the arguments and does no checks of its own. It relies on bind having found
     * every view non-null first.
     */
    private EnjoyPackageBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull LinearLayout bottomBar, @NonNull ImageView btnBack, @NonNull TextView btnBuy,
            @NonNull ImageView btnSettings, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull ConstraintLayout conUnlockFreeVip, @NonNull View divider,
            @NonNull ConstraintLayout durationCard, @NonNull ConstraintLayout enjoyCard,
            @NonNull View lineDuration, @NonNull View lineEnjoy, @NonNull ConstraintLayout membershipCard,
            @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout, @NonNull TextView textView11,
            @NonNull TextView textView8, @NonNull TextView tvDurationName,
            @NonNull TextView tvDurationRecordTime, @NonNull TextView tvDurationRecordTimeTips,
            @NonNull TextView tvDurationRemainingTime, @NonNull TextView tvDurationRemainingTimeTips,
            @NonNull TextView tvEnjoyExpiryDate, @NonNull TextView tvEnjoyName, @NonNull TextView tvEnjoyRecordTime,
            @NonNull TextView tvEnjoyRecordTimeTips, @NonNull TextView tvExpiryDate,
            @NonNull TextView tvMembershipTip, @NonNull TextView tvMembershipType, @NonNull TextView tvNextUpdate,
            @NonNull TextView tvTitle, @NonNull TextView tvUnlockFreeVip, @NonNull TextView tvUserAgreement) {
        // Assignment order has no effect here; each final field is set exactly once.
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
        this.membershipCard = membershipCard;
        this.recyclerView = recyclerView;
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
    }

    /**
     * Returns the same LinearLayout that was passed to bind. When the binding was created through
     * inflate, that is the inflated layout root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and
     * nothing is attached. Use the three-argument form when the eventual parent is known.
     */
    @NonNull
    public static EnjoyPackageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null together with false skips the addView branch, which would otherwise be
        // called on a null parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against the given parent and optionally attaches the root to it. When
     * attachToParent is true, parent must be non-null because addView is called on it directly.
     */
    @NonNull
    public static EnjoyPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops LayoutInflater from attaching, so the call returns the layout root
        // itself rather than the parent, which is what bind needs. A non-null parent still
        // supplies layout parameters for the root.
        View root = inflater.inflate(R.layout.activity_enjoy_package2, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation gives the same tree as inflating with attachToRoot
            // true, while keeping the root view in hand for bind.
            parent.addView(root);
        }
        // If a required child is absent, bind throws here. When attachToParent was true, the root
        // has already been added to parent and stays attached.
        return bind(root);
    }

    /**
     * Works on any view tree that carries these IDs, including one inflated elsewhere. rootView
     * must be a LinearLayout, and each found child must match its cast type, or a
     * ClassCastException is thrown.
     */
    @NonNull
    public static EnjoyPackageBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets each failed lookup leave with a single break, after which id
        // still holds the ID that was not found. Reaching the return means every lookup succeeded.
        missingId: {
            // Lookups run in field order, so when several views are missing only the first is
            // named. For example, if bottomBar and tvTitle are both absent, the message reports
            // bottomBar.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnBuy;
            TextView btnBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.btnSettings;
            ImageView btnSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings
                    .findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // Some IDs are in snake_case while their fields are camelCase, so search the layout by
            // the ID written here, not by the field name.
            id = R.id.con_unlock_free_vip;
            ConstraintLayout conUnlockFreeVip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (conUnlockFreeVip == null) {
                break missingId;
            }

            id = R.id.divider;
            // No cast here, matching the View-typed field, so this lookup cannot fail on type.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.durationCard;
            ConstraintLayout durationCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (durationCard == null) {
                break missingId;
            }

            id = R.id.enjoyCard;
            ConstraintLayout enjoyCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (enjoyCard == null) {
                break missingId;
            }

            id = R.id.line_duration;
            View lineDuration = ViewBindings.findChildViewById(rootView, id);
            if (lineDuration == null) {
                break missingId;
            }

            id = R.id.line_enjoy;
            View lineEnjoy = ViewBindings.findChildViewById(rootView, id);
            if (lineEnjoy == null) {
                break missingId;
            }

            id = R.id.membershipCard;
            ConstraintLayout membershipCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (membershipCard == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.tvDurationName;
            TextView tvDurationName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDurationName == null) {
                break missingId;
            }

            id = R.id.tvDurationRecordTime;
            TextView tvDurationRecordTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDurationRecordTime == null) {
                break missingId;
            }

            id = R.id.tvDurationRecordTimeTips;
            TextView tvDurationRecordTimeTips = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDurationRecordTimeTips == null) {
                break missingId;
            }

            id = R.id.tvDurationRemainingTime;
            TextView tvDurationRemainingTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDurationRemainingTime == null) {
                break missingId;
            }

            id = R.id.tvDurationRemainingTimeTips;
            TextView tvDurationRemainingTimeTips = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDurationRemainingTimeTips == null) {
                break missingId;
            }

            id = R.id.tvEnjoyExpiryDate;
            TextView tvEnjoyExpiryDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEnjoyExpiryDate == null) {
                break missingId;
            }

            id = R.id.tvEnjoyName;
            TextView tvEnjoyName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEnjoyName == null) {
                break missingId;
            }

            id = R.id.tvEnjoyRecordTime;
            TextView tvEnjoyRecordTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEnjoyRecordTime == null) {
                break missingId;
            }

            id = R.id.tvEnjoyRecordTimeTips;
            TextView tvEnjoyRecordTimeTips = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEnjoyRecordTimeTips == null) {
                break missingId;
            }

            id = R.id.tvExpiryDate;
            TextView tvExpiryDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvExpiryDate == null) {
                break missingId;
            }

            id = R.id.tvMembershipTip;
            TextView tvMembershipTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMembershipTip == null) {
                break missingId;
            }

            id = R.id.tvMembershipType;
            TextView tvMembershipType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMembershipType == null) {
                break missingId;
            }

            id = R.id.tvNextUpdate;
            TextView tvNextUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNextUpdate == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_unlock_free_vip;
            TextView tvUnlockFreeVip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockFreeVip == null) {
                break missingId;
            }

            id = R.id.tv_user_agreement;
            TextView tvUserAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreement == null) {
                break missingId;
            }

            // The cast of rootView comes only after all children are found, so a root of the wrong
            // type surfaces as a ClassCastException only when every ID was present.
            return new EnjoyPackageBinding((LinearLayout) rootView, appBarLayout, bottomBar, btnBack, btnBuy,
                    btnSettings, collapsingToolbar, conUnlockFreeVip, divider, durationCard, enjoyCard, lineDuration,
                    lineEnjoy, membershipCard, recyclerView, tabLayout, textView11, textView8, tvDurationName,
                    tvDurationRecordTime, tvDurationRecordTimeTips, tvDurationRemainingTime,
                    tvDurationRemainingTimeTips, tvEnjoyExpiryDate, tvEnjoyName, tvEnjoyRecordTime,
                    tvEnjoyRecordTimeTips, tvExpiryDate, tvMembershipTip, tvMembershipType, tvNextUpdate, tvTitle,
                    tvUnlockFreeVip, tvUserAgreement);
        }
        // getResourceName gives the full package:type/entry form, so a missing tvTitle yields a
        // name ending in id/tvTitle. It throws Resources.NotFoundException if the ID has no entry
        // in this view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull results of bind and inflate true:
        // a caller either gets a full binding or an exception naming the view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
