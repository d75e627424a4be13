/*
 * Points ViewModel lookups at the activity's own ViewModelStore, fetched anew on each call.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class FileDetailActivityStoreProducer5(private val activity: ComponentActivity): Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
