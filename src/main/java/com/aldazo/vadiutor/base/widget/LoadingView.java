/*
 * A full-cover overlay inflated from a layout that holds a loading panel and a no-network panel.
 * showNoNetView makes the overlay visible with only the no-network panel showing, and hideAllView
 * hides both panels and the overlay. A tap on the no-network panel calls the registered retry
 * callback.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.aldazo.vadiutor.R;

/**
 * Covers a page while it loads; with no network it shows a notice, and a tap on it retries.
 */
public class LoadingView extends FrameLayout {

    public interface LoadingViewCallBack {
        void onRetry();
    }

    private final View loading;
    private final View noNet;
    private LoadingViewCallBack callBack;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_view_layout, this, true);
        loading = findViewById(R.id.ll_loading);
        noNet = findViewById(R.id.ll_no_net);
        // The callback is read at tap time, so it may be registered after construction; with none
        // set, the tap does nothing.
        noNet.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onRetry();
            }
        });
    }

    public void setLoadingViewCallBack(LoadingViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void showNoNetView() {
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        noNet.setVisibility(VISIBLE);
    }

    public void hideAllView() {
        loading.setVisibility(GONE);
        noNet.setVisibility(GONE);
        setVisibility(GONE);
    }
}
