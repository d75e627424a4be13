package com.aldazo.vadiutor.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBinding;

import com.aldazo.vadiutor.utils.LanguageUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The app's activity base: sets the view binding as content, then
 * runs initVariables, initView and initData. Requests added with addNetDisposable are disposed
 * with the activity.
 *
 * @param <VB> the screen's view binding
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    public VB binding;

    private final CompositeDisposable netDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageUtil.setLanguage(this, getPageName());
        super.onCreate(savedInstanceState);
        binding = getViewBinding();
        // A null binding leaves the content view to the subclass.
        if (binding != null) {
            setContentView(binding.getRoot());
        }
        initVariables();
        initView(savedInstanceState);
        initData();
    }

    public abstract VB getViewBinding();

    public void initVariables() {
    }

    public void initView() {
    }

    public void initView(Bundle savedInstanceState) {
        initView();
    }

    public void initData() {
    }

    /** Screens that set up the status bar themselves (ImmersionBar) return false. */
    public boolean enableBaseImmersionBar() {
        return true;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void addNetDisposable(Disposable disposable) {
        if (disposable != null) netDisposables.add(disposable);
    }

    /** Moves the content below the status bar, for screens drawn edge to edge. */
    public void setViewMarginTop() {
        View root = binding != null ? binding.getRoot() : null;
        if (root == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = bars.top;
                v.requestLayout();
            }
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    @Override
    protected void onDestroy() {
        netDisposables.clear();
        super.onDestroy();
    }
}
