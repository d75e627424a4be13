/*
 * Supplies CreationExtras for a view model. It uses the given producer's result when a producer is
 * passed, and otherwise the activity's defaults.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
