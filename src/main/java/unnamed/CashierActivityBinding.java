/*
 * Binds the cashier screen's layout to typed fields so callers can reach each view without their
 * own lookups. Either inflate method inflates R.layout.activity_cashier and hands the result to
 * bind, which finds every required child by ID in a fixed order, stops at the first one absent and
 * throws an exception naming it. Bind calls the private constructor only when all seventeen
 * lookups succeed, so every field of an instance holds a non-null view. The root must be a
 * LinearLayout, and getRoot returns that same view.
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

import com.velratia.pay.R;

public final class CashierActivityBinding implements ViewBinding {
    /**
     * Top view of the inflated layout; bind casts the view it receives to LinearLayout, so a root
     * of another type fails there with ClassCastException rather than being stored.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final ImageView checkAlipay;
    @NonNull
    public final ImageView checkWechat;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final LinearLayout linearLayout;
    /**
     * Each payment option has both a container here and its own check ImageView above; bind looks
     * them up independently, so all four IDs must exist for binding to succeed.
     */
    @NonNull
    public final ConstraintLayout paymentAlipay;
    @NonNull
    public final ConstraintLayout paymentWechat;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView tvCashierPayPrivacy;
    @NonNull
    public final TextView tvCurrency;
    @NonNull
    public final TextView tvOrderId;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final TextView tvTotalAmount;

    /**
     * Private, so the only way to get an instance is through bind, which passes values it has
     * already null-checked; the parameter order must match the argument order in bind's final
     * return.
     */
    private CashierActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnConfirm, @NonNull ImageView checkAlipay, @NonNull ImageView checkWechat, @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout paymentAlipay, @NonNull ConstraintLayout paymentWechat, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView tvCashierPayPrivacy, @NonNull TextView tvCurrency, @NonNull TextView tvOrderId, @NonNull TextView tvProductName, @NonNull TextView tvTotalAmount) {
        this.root = rootView;
        this.btnBack = btnBack;
        this.btnConfirm = btnConfirm;
        this.checkAlipay = checkAlipay;
        this.checkWechat = checkWechat;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.linearLayout = linearLayout;
        this.paymentAlipay = paymentAlipay;
        this.paymentWechat = paymentWechat;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.tvCashierPayPrivacy = tvCashierPayPrivacy;
        this.tvCurrency = tvCurrency;
        this.tvOrderId = tvOrderId;
        this.tvProductName = tvProductName;
        this.tvTotalAmount = tvTotalAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent and without attaching; with a null parent the root's layout_
     * attributes have no parent to build LayoutParams from, so the caller decides sizing when
     * adding the view.
     */
    @NonNull
    public static CashierActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static CashierActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, even when attachToParent is true: the parent
        // only supplies LayoutParams here. Attaching is done by hand below so that bind receives
        // the layout's own root, not the parent that inflate would return if it attached.
        View rootView = layoutInflater.inflate(R.layout.activity_cashier, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent at this point throws
            // NullPointerException, so callers asking to attach must pass a parent.
            parent.addView(rootView);
        }
        // bind receives the layout root whether or not it was attached, so attaching has no effect
        // on which views are found.
        return bind(rootView);
    }

    @NonNull
    public static CashierActivityBinding bind(@NonNull View view) {
        // id always holds the ID currently being looked up, so if a lookup returns null the throw
        // at the end names that one. For example, with btnBack and btnConfirm present but
        // checkAlipay absent, the chain stops at the third check and the message names
        // checkAlipay's resource.
        int id = R.id.btnBack;
        // findChildViewById searches the descendants of view; the cast means a view with this ID
        // but a different widget type throws ClassCastException instead of the missing-view error.
        ImageView btnBack = (ImageView) ViewBindings.findChildViewById(view, R.id.btnBack);
        if (btnBack != null) {
            id = R.id.btnConfirm;
            TextView btnConfirm = (TextView) ViewBindings.findChildViewById(view, R.id.btnConfirm);
            if (btnConfirm != null) {
                id = R.id.checkAlipay;
                ImageView checkAlipay = (ImageView) ViewBindings.findChildViewById(view, R.id.checkAlipay);
                if (checkAlipay != null) {
                    id = R.id.checkWechat;
                    ImageView checkWechat = (ImageView) ViewBindings.findChildViewById(view, R.id.checkWechat);
                    if (checkWechat != null) {
                        id = R.id.imageView5;
                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView5);
                        if (imageView5 != null) {
                            id = R.id.imageView6;
                            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView6);
                            if (imageView6 != null) {
                                id = R.id.linearLayout;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout);
                                if (linearLayout != null) {
                                    id = R.id.paymentAlipay;
                                    ConstraintLayout paymentAlipay = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.paymentAlipay);
                                    if (paymentAlipay != null) {
                                        id = R.id.paymentWechat;
                                        ConstraintLayout paymentWechat = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.paymentWechat);
                                        if (paymentWechat != null) {
                                            id = R.id.textView5;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.textView5);
                                            if (textView5 != null) {
                                                id = R.id.textView6;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.textView6);
                                                if (textView6 != null) {
                                                    id = R.id.textView7;
                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.textView7);
                                                    if (textView7 != null) {
                                                        id = R.id.tv_cashier_pay_privacy;
                                                        TextView tvCashierPayPrivacy = (TextView) ViewBindings.findChildViewById(view, R.id.tv_cashier_pay_privacy);
                                                        if (tvCashierPayPrivacy != null) {
                                                            id = R.id.tv_currency;
                                                            TextView tvCurrency = (TextView) ViewBindings.findChildViewById(view, R.id.tv_currency);
                                                            if (tvCurrency != null) {
                                                                id = R.id.tvOrderId;
                                                                TextView tvOrderId = (TextView) ViewBindings.findChildViewById(view, R.id.tvOrderId);
                                                                if (tvOrderId != null) {
                                                                    id = R.id.tvProductName;
                                                                    TextView tvProductName = (TextView) ViewBindings.findChildViewById(view, R.id.tvProductName);
                                                                    if (tvProductName != null) {
                                                                        id = R.id.tvTotalAmount;
                                                                        TextView tvTotalAmount = (TextView) ViewBindings.findChildViewById(view, R.id.tvTotalAmount);
                                                                        if (tvTotalAmount != null) {
                                                                            // Reached only after all seventeen lookups returned
                                                                            // non-null; the root cast requires the passed view
                                                                            // itself to be a LinearLayout.
                                                                            return new CashierActivityBinding((LinearLayout) view, btnBack, btnConfirm, checkAlipay, checkWechat, imageView5, imageView6, linearLayout, paymentAlipay, paymentWechat, textView5, textView6, textView7, tvCashierPayPrivacy, tvCurrency, tvOrderId, tvProductName, tvTotalAmount);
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
        // Reached from whichever null check failed first; getResourceName turns the int ID into
        // its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
