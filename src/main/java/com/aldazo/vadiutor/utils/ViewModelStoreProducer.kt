/*
 * Returns the host activity's ViewModelStore, so ViewModels stored through it belong to that
 * activity.
 */
package com.aldazo.vadiutor.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
