/*
 * Supplies a blank home-screen fragment: getInstance returns a new instance, its view binding is
 * inflated without a parent, loadData does nothing and needDialog returns false.
 */
package com.aldazo.vadiutor.activity.home;

import android.view.ViewGroup;

import com.aldazo.vadiutor.base.BaseFragment;

import unnamed.NullFragmentBinding;

public class NullFragment extends BaseFragment<NullFragmentBinding> {
    public static NullFragment getInstance() {
        return new NullFragment();
    }

    @Override
    public NullFragmentBinding provideViewBinding(ViewGroup container) {
        return NullFragmentBinding.inflate(getLayoutInflater());
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean needDialog() {
        return false;
    }
}
