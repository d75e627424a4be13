/*
 * Supplies the factory that an activity-scoped ViewModel lookup uses.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FileDetailActivityFactoryProducer7(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Resolved on each call, not when this producer is constructed.
        return activity.defaultViewModelProviderFactory
    }
}
