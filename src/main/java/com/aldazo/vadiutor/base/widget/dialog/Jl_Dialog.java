/*
 * A confirm dialog whose whole view is built in code from a Builder's settings. build() hands the
 * Builder to a new fragment, and onCreateView reads it to lay out a white rounded card with an
 * optional title, optional content and a row of up to two buttons. onStart clears the window
 * background so that only the card shows. Each button tap goes to its Builder listener together
 * with the dialog, and the dialog stays open unless that listener dismisses it.
 */
package com.aldazo.vadiutor.base.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A confirm dialog: title, content and a left and a right button, each with its own colour and
 * click listener (which dismisses the dialog itself when it wants to). Made with the Builder.
 */
public class Jl_Dialog extends DialogFragment {

    public interface OnViewClickListener {
        void onClick(View v, DialogFragment dialog);
    }

    /**
     * A fresh fragment's default Builder has no texts, so it would show only an empty button row;
     * build() swaps in the caller's Builder.
     */
    private Builder builder = new Builder();

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns false before the dialog exists and after it is gone, when getDialog() returns null.
     */
    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cancelable flag is taken from the Builder here; with cancel(false), neither the back
        // key nor a tap outside closes the dialog.
        setCancelable(builder.cancel);
        // Sizes are given in dp and scaled by screen density. On a density-2 screen, pad is 40 px,
        // the bottom padding is 20 px and the corner radius is 24 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);

        // TextUtils.isEmpty treats null and "" alike, so a title, content or button text that is
        // unset or empty is simply left out.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = text(builder.title, builder.titleColor, 17);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView content = text(builder.content, builder.contentColor, 15);
            content.setGravity(Gravity.CENTER);
            content.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(content);
        }
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(builder.left)) {
            buttons.addView(button(builder.left, builder.leftColor, builder.leftClickListener));
        }
        if (!TextUtils.isEmpty(builder.right)) {
            buttons.addView(button(builder.right, builder.rightColor, builder.rightClickListener));
        }
        root.addView(buttons);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent window background removes the platform's default dialog frame, leaving
        // the rounded white card as the visible shape.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(requireContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private TextView button(String s, int color, OnViewClickListener listener) {
        TextView tv = text(s, color, 16);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        // Each button gets weight 1 and zero width, so two buttons split the row evenly and a
        // single button fills it.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The listener also receives the dialog, so it can call dismiss() itself; with a null
        // listener the tap has no effect and the dialog stays open.
        tv.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, this);
        });
        return tv;
    }

    /**
     * Collects texts, colours, the cancel flag and the listeners, and each setter returns the
     * Builder for chaining. Unset colours are black, except the left button, which is grey; cancel
     * defaults to true.
     */
    public static class Builder {
        private String title;
        private String content;
        private int titleColor = Color.BLACK;
        private int contentColor = Color.BLACK;
        private boolean cancel = true;
        private String left;
        private String right;
        private int leftColor = Color.GRAY;
        private int rightColor = Color.BLACK;
        private OnViewClickListener leftClickListener;
        private OnViewClickListener rightClickListener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder cancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder left(String left) {
            this.left = left;
            return this;
        }

        public Builder leftColor(int color) {
            leftColor = color;
            return this;
        }

        public Builder right(String right) {
            this.right = right;
            return this;
        }

        public Builder rightColor(int color) {
            rightColor = color;
            return this;
        }

        public Builder leftClickListener(OnViewClickListener listener) {
            leftClickListener = listener;
            return this;
        }

        public Builder rightClickListener(OnViewClickListener listener) {
            rightClickListener = listener;
            return this;
        }

        public Jl_Dialog build() {
            Jl_Dialog dialog = new Jl_Dialog();
            // The Builder object itself is shared with the dialog, not copied, so changes made to
            // it before the view is created still show.
            dialog.builder = this;
            return dialog;
        }
    }
}
