/*
 * Supplies the host activity's default ViewModel factory to a fragment; requireActivity throws
 * while the fragment is detached.
 */
package com.aldazo.vadiutor.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
