/*
 * Inflates an overlay view and adds it to the WindowManager on show, then removes it on dismiss.
 * binding is non-null exactly while the window shows, so refreshContent and changeContentVisible
 * do nothing before show or after dismiss. The callbacks are read at click time, so they can be
 * set before or after show.
 */
package com.aldazo.vadiutor.service

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import unnamed.FloatWindowServerBinding

/**
 * The live-translation overlay of ScreenRecordService: recognised text and its translation over
 * other apps, a tip line, a "try again" button and an exit confirmation. Tapping the panel opens
 * the app (onBackCallback); confirming exit runs exitFloatOKClickListener.
 */
class FloatingWindow private constructor(context: Context) {
    /**
     * The application context keeps the overlay from holding on to an activity.
     */
    private val appContext: Context = context.applicationContext
    private val windowManager: WindowManager by lazy {
        appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private var binding: FloatWindowServerBinding? = null

    var isShowing = false
        private set
    var onBackCallback: (() -> Unit)? = null
    var exitFloatOKClickListener: (() -> Unit)? = null
    var tryAgainClickListener: (() -> Unit)? = null

    fun show() {
        if (isShowing) return
        val b = FloatWindowServerBinding.inflate(LayoutInflater.from(appContext))
        // A tap anywhere on the panel opens the app; the buttons inside handle their own clicks.
        b.root.setOnClickListener { onBackCallback?.invoke() }
        // The close icon only reveals the confirmation; the exit happens on confirm.
        b.ivClose.setOnClickListener { b.llExitFloat.visibility = View.VISIBLE }
        b.tvExitFloatCancel.setOnClickListener { b.llExitFloat.visibility = View.GONE }
        b.tvExitFloatConfirm.setOnClickListener {
            b.llExitFloat.visibility = View.GONE
            exitFloatOKClickListener?.invoke()
        }
        b.tvTryAgain.setOnClickListener { tryAgainClickListener?.invoke() }
        // The confirmation starts hidden on every show.
        b.llExitFloat.visibility = View.GONE
        // Full width and as tall as its content, drawn over other apps, which needs the overlay
        // permission. It is not focusable, so key input goes to the app beneath.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        windowManager.addView(b.root, params)
        binding = b
        isShowing = true
    }

    fun dismiss() {
        if (!isShowing) return
        binding?.let { windowManager.removeView(it.root) }
        binding = null
        isShowing = false
    }

    /** The recognised text so far (title) and its translation (content). */
    fun refreshContent(title: String?, content: String?) {
        val b = binding ?: return
        b.tvContent.text = title
        b.tvTrans.text = content
        // Both text panes scroll to their end, so the latest text stays visible.
        b.scrollView1.fullScroll(View.FOCUS_DOWN)
        b.scrollViewTrans.fullScroll(View.FOCUS_DOWN)
    }

    /** Shows or hides the text panel, the tip, the title lines and the try-again button. */
    fun changeContentVisible(content: Boolean, tip: Boolean, title: Boolean, tryAgain: Boolean) {
        val b = binding ?: return
        // Uses GONE rather than INVISIBLE, so hidden parts take no space.
        b.textContainer.visibility = if (content) View.VISIBLE else View.GONE
        b.tvTip.visibility = if (tip) View.VISIBLE else View.GONE
        b.textTransLayout.visibility = if (title) View.VISIBLE else View.GONE
        b.tvTryAgain.visibility = if (tryAgain) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        fun getInstance(context: Context): FloatingWindow = FloatingWindow(context)
    }
}
