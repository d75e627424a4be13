/*
 * Subclasses supply the binding, the data load and whether a loading dialog is wanted. The base
 * drives the order from onCreateView through onViewCreated to onResume, and undoes the view's part
 * in onDestroyView. The binding's dialogs and the pending requests belong to one view and are
 * released with it. resumedOnce belongs to the fragment instance, so the first-visible hook fires
 * once per instance even when the view is recreated.
 */
package com.aldazo.vadiutor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.StorageSpaceUtils;
import unnamed.CommonDialog;
import unnamed.LoadingDialog;

/**
 * The app's fragment base: the view comes from provideViewBinding, then initView and loadData
 * run. A fragment whose needDialog is true gets a loading dialog for showDialog/dismissDialog.
 * onFragmentFirstVisible runs on the first resume, onFragmentResume on every resume, and the
 * requests added with addNetDisposable are disposed with the view. checkStorageSpace reports
 * whether a transfer fits, with a low-storage tip when isInitStorageSpaceTipDialog is true.
 *
 * @param <VB> the fragment's view binding
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    protected VB binding;

    private LoadingDialog loadingDialog;
    private CommonDialog storageSpaceTipDialog;
    private boolean resumedOnce;
    private final CompositeDisposable netDisposables = new CompositeDisposable();

    public abstract VB provideViewBinding(ViewGroup container);

    public abstract void loadData();

    public abstract boolean needDialog();

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is read at once, so a null binding from provideViewBinding throws here.
        binding = provideViewBinding(container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without needDialog the dialog stays null, and showDialog and dismissDialog do nothing
        // because both check for null.
        if (needDialog()) {
            loadingDialog = new LoadingDialog(requireContext());
        }
        // initView and initListener run before loadData, so views and listeners exist when loading
        // starts.
        initView();
        initListener();
        loadData();
    }

    public void initView() {
    }

    public void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // first is read before resumedOnce is set, so only the first onResume of this instance
        // passes true. For example, resume, pause, resume gives true and then false.
        boolean first = !resumedOnce;
        resumedOnce = true;
        if (first) onFragmentFirstVisible();
        onFragmentResume(first);
    }

    public void onFragmentFirstVisible() {
    }

    /**
     * The default ignores the flag and calls the no-argument form, so a subclass may override
     * either one.
     */
    public void onFragmentResume(boolean firstResume) {
        onFragmentResume();
    }

    public void onFragmentResume() {
    }

    public void showDialog() {
        // isAdded stops the dialog from showing for a fragment no longer attached to its activity.
        // A dialog that is already showing is not shown again.
        if (loadingDialog != null && !loadingDialog.isShowing() && isAdded()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isInitStorageSpaceTipDialog() {
        return false;
    }

    /**
     * The result from StorageSpaceUtils.hasEnoughSpace is returned whether or not the tip appears.
     * The tip needs three things: too little space, isInitStorageSpaceTipDialog true and an
     * attached context.
     */
    public boolean checkStorageSpace(long transfer) {
        boolean has = StorageSpaceUtils.hasEnoughSpace(transfer);
        if (!has && isInitStorageSpaceTipDialog() && getContext() != null) {
            // The tip dialog is built once per view and reused, so repeated failed checks show the
            // same dialog instead of stacking new ones.
            if (storageSpaceTipDialog == null) {
                CommonDialog tipDialog = new CommonDialog(requireContext(), null,
                        getString(R.string.common_tips), getString(R.string.storage_tip_low), false);
                // The cancel callback opens the memory manager through StorageSpaceUtils. It
                // returns Unit because the callback is a Kotlin function type.
                tipDialog.setCancelCallback(() -> {
                    StorageSpaceUtils.openMemoryManager(tipDialog.getContext());
                    return kotlin.Unit.INSTANCE;
                });
                tipDialog.changeBtnText(getString(R.string.common_confirm), null);
                storageSpaceTipDialog = tipDialog;
            }
            if (!storageSpaceTipDialog.isShowing()) {
                storageSpaceTipDialog.show();
            }
        }
        return has;
    }

    public void addNetDisposable(Disposable disposable) {
        if (disposable != null) netDisposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        // Both dialogs are dropped with the view. The next onViewCreated or failed check builds
        // new ones.
        loadingDialog = null;
        if (storageSpaceTipDialog != null && storageSpaceTipDialog.isShowing()) {
            storageSpaceTipDialog.dismiss();
        }
        storageSpaceTipDialog = null;
        // clear disposes every pending request but leaves the CompositeDisposable usable, so
        // requests added after the view is recreated are still tracked.
        netDisposables.clear();
        super.onDestroyView();
    }
}
