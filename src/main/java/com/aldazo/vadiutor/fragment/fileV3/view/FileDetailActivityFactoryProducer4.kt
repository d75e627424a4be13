/*
 * Gives ViewModel creation the activity's default factory, read afresh on each invoke rather than
 * stored.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 返回活动的默认ViewModel工厂。
 */
class FileDetailActivityFactoryProducer4(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
