/*
 * Returns the activity's ViewModelStore when invoked, scoping view models to that activity.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
