/*
 * Lets an AppBarLayout be dragged by touch or not, fixed once by the constructor flag.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import com.google.android.material.appbar.AppBarLayout

class AppBarDragCallback(
    private val enabled: Boolean,
) : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return enabled
    }
}
