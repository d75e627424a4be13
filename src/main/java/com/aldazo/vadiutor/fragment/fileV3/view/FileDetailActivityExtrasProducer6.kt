/*
 * Supplies CreationExtras for an activity-scoped ViewModel, preferring a caller-given producer.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class FileDetailActivityExtrasProducer6(private val extrasProducer: Function0<CreationExtras>?, private val activity: ComponentActivity): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Falls back to the activity's default extras only when no producer was passed.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
