/*
 * Shows a draggable overlay panel through WindowManager that displays streaming subtitle text and
 * two toggle buttons whose state lives in RuntimeTransConfig. show() reads the connection state,
 * sizes and places the window in initParams, inflates and wires the layout in initFloatView, then
 * adds the view. After that, the content, connection and toggle methods update the same views. One
 * LayoutParams object is shared by the drag handler, the edge-snap animator and the expand/shrink
 * animators. Each of them changes its x, y or height and pushes the result through
 * updateViewLayout. Content and refresh calls depend on views that only exist after show() has
 * run.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.widget.NoTouchNestedScrollView
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.utils.WindowUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.gyf.immersionbar.ImmersionBar

/**
 * Built only through getInstance; the constructor reads screen and status bar sizes once, in init.
 */
class FloatingWindow private constructor(context: Context) {
    /**
     * Only the application context is stored; it is used for inflation, resources, colours and
     * screen metrics.
     */
    private val appContext: Context = context.applicationContext
    private val windowManager: WindowManager by lazy {
        appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Both stay null until show() runs; params is the single position and size record that every
     * drag and animation step mutates before calling updateViewLayout.
     */
    private var rootView: View? = null
    private var params: LayoutParams? = null

    private var tvContextView: TextView? = null
    private var noDataView: LinearLayout? = null

    /**
     * Guards show() and dismiss() against running twice in a row; it becomes true only after
     * addView succeeds.
     */
    var isShowing = false

    // 音频转换按钮
    private var transTextView: TextView? = null

    // 播放转换按钮
    private var playTransTextView: TextView? = null

    // 仅转换按钮
    private var justTransTextView: TextView? = null


    var isDeviceConnected = false
    /**
     * Screen width and height are captured once at construction; initParams sizes the panel from
     * windowWidth, while the touch and snap code re-read the live screen size.
     */
    private var windowHeight: Int = 0
    private var windowWidth: Int = 0
    var floatWindowHeight: Int = 0
    var floatWindowWidth: Int = 0
    private var statusHeight: Int = 0

    //用于记录初始触摸位置和窗口位置，以便在拖动窗口时计算新的位置
    private var initialX: Int = 0
    private var initialY: Int = 0
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f


    /**
     * Toggled by expandWindow and shrinkWindow, each of which returns early if the flag already
     * matches, so repeated taps cannot stack extra height.
     */
    private var isExpanded = false
    /**
     * Base height recorded in initParams; shrinkWindow animates back to exactly this value.
     */
    private var originalHeight = 0
    private var originalWidth = 0

    /**
     * Cleared on every ACTION_DOWN, then set again when a drag ends or during each frame of a snap
     * animation.
     */
    private var isLockedToLeft = false
    private var isLockedToRight = false
    private var isLockedToTop = false

    private var expandedBtnWidth = 0
    /**
     * Pixel size of dp_16, used as the strip of panel that must stay on screen while dragging;
     * snapToEdge copies it into expandedBtnWidth.
     */
    private var collapsedBtnWidth = 0

    /**
     * Found in show() only after addView succeeds, so updateLayoutHeights skips it until then.
     */
    private var blurBackground: View? = null

    private var scrollView: NoTouchNestedScrollView? = null
    private var btnZoomToggle: ImageView? = null

    init {
        windowHeight = WindowUtils.getScreenHeight(appContext)
        windowWidth = WindowUtils.getScreenWidth(appContext)
        statusHeight = ImmersionBar.getStatusBarHeight(context)
    }

    /**
     * 切换按钮切换回调
     */
    var anyBtnChangeCallback: ((Int) -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * Every branch returns TYPE_APPLICATION_OVERLAY, which on Android needs the overlay permission
     * and API 26 or later.
     */
    private fun getWindowType(): Int {
        return when {
            else -> {
                LayoutParams.TYPE_APPLICATION_OVERLAY
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initFloatView() {
        // Inflated with a null parent, so the root's XML layout size is ignored and the window
        // size comes entirely from params.
        rootView = LayoutInflater.from(appContext).inflate(R.layout.layout_float_window, null)

        collapsedBtnWidth = appContext.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_16)


        // 初始化 zoom 按钮
        btnZoomToggle = rootView!!.findViewById<ImageView>(R.id.btn_zoom_toggle)!!.apply {
            // Flips between the two resize animations based on isExpanded.
            setOnSafeClick {
                if (isExpanded) shrinkWindow() else expandWindow()
            }
        }

        // Drag handler: DOWN records the start state, MOVE repositions within bounds, and UP
        // either snaps to an edge after a wide horizontal swipe or records which side the panel
        // rests on.
        rootView!!.setOnTouchListener { view, event ->
            var result = false
            // Screen size is re-read on each event, so bounds follow a rotation that happened
            // after construction.
            val screenWidth = WindowUtils.getScreenWidth(appContext!!)
            val screenHeight = WindowUtils.getScreenHeight(appContext!!)

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    initialX = params?.x ?: 0
                    initialY = params?.y ?: 0
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY

                    // Asks the parent not to intercept the rest of this gesture.
                    rootView!!.parent.requestDisallowInterceptTouchEvent(true)

                    isLockedToLeft = false
                    isLockedToRight = false
                    isLockedToTop = false

                    // Returning true for DOWN is what makes the following MOVE and UP events reach
                    // this listener.
                    result = true

                }

                MotionEvent.ACTION_MOVE -> {

                    params?.let { mParams ->
                        // 计算新位置
                        val newX = initialX + (event.rawX - initialTouchX).toInt()
                        val newY = initialY + (event.rawY - initialTouchY).toInt()

                        // X轴边界限制（至少保留按钮宽度在可视区内）
                        val minX = -mParams.width + collapsedBtnWidth
                        val maxX = screenWidth - collapsedBtnWidth

                        // Y轴边界限制
                        val minY = statusHeight
                        // Keeps a status-bar-sized gap at top and bottom; for example screen 2340,
                        // height 441 and status 84 give y in 84..1815. coerceIn needs min ≤ max,
                        // which holds while the window is shorter than the screen minus two status
                        // bar heights.
                        val maxY = screenHeight - mParams.height - statusHeight

                        // 更新位置
                        mParams.x =
                            newX.coerceIn(minX, maxX)
                        mParams.y =  newY.coerceIn(minY, maxY)

                        // 通过post在UI线程执行
                        view.post {
                            updateViewLayout()
                        }

                        result = true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val screenWidth = WindowUtils.getScreenWidth(appContext!!)
                    // Swipe threshold is one sixth of the screen width, for example 180 px on a
                    // 1080 px screen.
                    val half = screenWidth / 6

                    // A swipe of at least the threshold to the right collapses the panel to the
                    // right edge, and one to the left collapses it to the left edge. Smaller moves
                    // only set the lock flags.
                    if (event.rawX - initialTouchX >= half) {
                        snapToEdge(true, view, false)
                    } else if (event.rawX - initialTouchX <= -half) {
                        snapToEdge(true, view, true)
                    } else {
                        val mParams = params
                        // The panel counts as resting on a side when its x is within
                        // collapsedBtnWidth of that side's limit.
                        isLockedToLeft = mParams != null && mParams.x <= collapsedBtnWidth
                        isLockedToRight =
                            mParams != null && mParams.x + mParams.width >= screenWidth - collapsedBtnWidth
                    }
                }
            }
            result
        }
        val tvSound: TextView = rootView!!.findViewById(R.id.tv_sound)!!
        // Toggles the play-translation flag, repaints the button and reports code 1; the
        // just-translate button below does the same with code 2.
        tvSound.setOnSafeClick {
            RuntimeTransConfig.isEnablePlayTrans = !RuntimeTransConfig.isEnablePlayTrans
            refreshBtnUiState(tvSound, RuntimeTransConfig.isEnablePlayTrans)
            anyBtnChangeCallback?.invoke(1)
        }
        playTransTextView = tvSound
        // The layout is inflated fresh on each show, so the buttons are painted from the current
        // RuntimeTransConfig values.
        refreshBtnUiState(playTransTextView, RuntimeTransConfig.isEnablePlayTrans)
        val tvTrans: TextView = rootView!!.findViewById(R.id.tv_just_trans)!!
        tvTrans.setOnSafeClick {
            RuntimeTransConfig.isJustTrans = !RuntimeTransConfig.isJustTrans
            refreshBtnUiState(tvTrans, RuntimeTransConfig.isJustTrans)
            anyBtnChangeCallback?.invoke(2)
        }
        justTransTextView = tvTrans
        refreshBtnUiState(justTransTextView, RuntimeTransConfig.isJustTrans)
        // Kept only so refreshLanguage can relabel it.
        tvNoConnect = rootView!!.findViewById(R.id.tv_no_connect)
        tvContextView = rootView!!.findViewById(R.id.tv_content)
        // isDeviceConnected was set by show() just before this runs; the content text and the
        // no-data view are always shown exclusively of each other.
        tvContextView!!.visibility = if (isDeviceConnected) View.VISIBLE else View.GONE
        noDataView = rootView!!.findViewById(R.id.ll_no_data)
        noDataView!!.visibility = if (isDeviceConnected) View.GONE else View.VISIBLE

        val closeFloat = rootView!!.findViewById<View>(R.id.iv_close)!!
        closeFloat.setOnSafeClick {
            // This listener only invokes dismissCallback and does not call dismiss() itself; the
            // receiver of the callback decides whether the window goes away.
            dismissCallback?.invoke()
        }

        scrollView = rootView!!.findViewById(R.id.scroll_view)

    }

    /**
     * Width is the screen width minus two dp_16 margins and height is dp_168. For example 1080 −
     * 2×42 = 996 px, which leaves 42 px on each side when centred.
     */
    private fun initParams() {
        val measuredHeight: Int
        val measuredWidth: Int
        floatWindowWidth =
            windowWidth - appContext.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_16) * 2
        floatWindowHeight =
            appContext.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_168)
        measuredHeight = floatWindowHeight
        measuredWidth = floatWindowWidth

        originalWidth = measuredWidth
        originalHeight = measuredHeight

        // FLAG_NOT_FOCUSABLE keeps key focus with the app underneath, and FLAG_LAYOUT_NO_LIMITS
        // lets x move the window partly off screen, which the edge snap depends on.
        params = LayoutParams(
            measuredWidth,
            measuredHeight,
            getWindowType(),
            LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_LAYOUT_IN_SCREEN or LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        // With centre-horizontal gravity, x is an offset from the centred position and y is
        // measured from the top.
        params!!.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params!!.x = 0
        params!!.y =
            appContext.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_32) // 距离顶部,
    }

    /**
     * Animates the height from its current value back to originalHeight over 300 ms; each frame
     * resizes the background and scroll area, then pushes params. The icon is swapped at the
     * start, not at the end.
     */
    private fun shrinkWindow() {
        if (!isExpanded) return
        isExpanded = false

        val targetHeight = originalHeight
        val animator = ValueAnimator.ofInt(params!!.height, targetHeight)
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            params?.height = it.animatedValue as Int
            updateLayoutHeights(params!!.height)
            updateViewLayout()
        }
        animator.start()

        btnZoomToggle?.setImageResource(R.drawable.ic_zoom_in)
        animateIconChange(false)
    }

    private fun expandWindow() {
        if (isExpanded) return
        isExpanded = true

        val density = appContext.resources.displayMetrics.density
        // Adds a fixed 100 dp; at density 2.625 that is 262 px, so a 441 px window grows to 703
        // px.
        val addHeight = (100 * density).toInt()
        val targetHeight = params!!.height + addHeight

        val animator = ValueAnimator.ofInt(params!!.height, targetHeight)
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            params?.height = it.animatedValue as Int
            updateLayoutHeights(params!!.height)
            updateViewLayout()
        }
        animator.start()

        btnZoomToggle?.setImageResource(R.drawable.ic_zoom_out)
        animateIconChange(true)
    }


    private fun animateIconChange(isExpanding: Boolean) {
        // Short pulse on the zoom icon: it scales down to 0.8 in 100 ms, then back to 1.0 in
        // another 100 ms.
        btnZoomToggle?.animate()
            ?.scaleX(0.8f)
            ?.scaleY(0.8f)
            ?.setDuration(100)
            ?.withEndAction {
                btnZoomToggle?.animate()
                    ?.scaleX(1.0f)
                    ?.scaleY(1.0f)
                    ?.setDuration(100)
                    ?.start()
            }
            ?.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun snapToEdge(isExpanded: Boolean,floatingView:View, directionLeft: Boolean? = null) {
        // Setting visibility on a ConstraintLayout Group applies it to every view the group
        // references.
        val root = floatingView.findViewById<Group>(R.id.content_layout)!!
        val collapsedIcon = floatingView.findViewById<ImageView>(R.id.iv_collapsed)!!
        // Re-registered on every call with the current argument captured, so releasing a finger on
        // the visible collapsed icon calls snapToEdge with the opposite value and restores the
        // panel.
        collapsedIcon.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 手指松开时恢复原状态
                    snapToEdge(!isExpanded,floatingView)
                }
            }
            true
        }
        val screenWidth = WindowUtils.getScreenWidth(appContext!!)
        expandedBtnWidth = collapsedBtnWidth
        if (isExpanded) {
            root.visibility = View.GONE
            collapsedIcon.visibility = View.VISIBLE
            run {
                // A forced side slides x by a full panel width. With a 996 px panel on a 1080 px
                // screen, x = −996 leaves exactly the 42 px margin visible at the left.
                val animator: ValueAnimator = if (directionLeft != null) {
                    if (directionLeft) {
                        collapsedIcon.rotation = 0f
                        val constraintParams =
                            collapsedIcon.layoutParams as ConstraintLayout.LayoutParams
                        // -1 unsets the start constraint and 0 is the parent id, so the icon is
                        // pinned to the panel's end, the part still on screen after sliding left.
                        // Rotation 0 or 180 turns the arrow to match the side.
                        constraintParams.startToStart = -1
                        constraintParams.endToEnd = 0
                        constraintParams.marginEnd = 0
                        collapsedIcon.layoutParams = constraintParams
                        ValueAnimator.ofInt(
                            params!!.x,
                            -params!!.width
                        )
                    } else {
                        collapsedIcon.rotation = 180f
                        val constraintParams =
                            collapsedIcon.layoutParams as ConstraintLayout.LayoutParams
                        constraintParams.startToStart = 0
                        constraintParams.endToEnd = -1
                        constraintParams.marginStart = 0
                        collapsedIcon.layoutParams = constraintParams
                        ValueAnimator.ofInt(
                            params!!.x,
                            params!!.width
                        )
                    }
                } else {
                    // Without a forced side, x left of the screen midpoint goes left and the rest
                    // goes right. For example width 996, margin 42 and screen 1080 give targets
                    // −954 or 1038.
                    if (params!!.x < screenWidth / 2) {
                        collapsedIcon.rotation = 0f
                        val constraintParams =
                            collapsedIcon.layoutParams as ConstraintLayout.LayoutParams
                        constraintParams.startToStart = -1
                        constraintParams.endToEnd = 0
                        constraintParams.marginEnd = 0
                        collapsedIcon.layoutParams = constraintParams
                        ValueAnimator.ofInt(
                            params!!.x,
                            -params!!.width + expandedBtnWidth
                        )
                    } else {
                        collapsedIcon.rotation = 180f
                        val constraintParams =
                            collapsedIcon.layoutParams as ConstraintLayout.LayoutParams
                        constraintParams.startToStart = 0
                        constraintParams.endToEnd = -1
                        constraintParams.marginStart = 0
                        collapsedIcon.layoutParams = constraintParams
                        ValueAnimator.ofInt(
                            params!!.x,
                            screenWidth - expandedBtnWidth
                        )
                    }
                }
                animator.duration = 300
                animator.interpolator = DecelerateInterpolator()
                animator.addUpdateListener { animation: ValueAnimator ->
                    params!!.x = animation.animatedValue as Int
                    updateViewLayout()
                    // Each frame, a forced side sets its own flag and clears the other; without a
                    // forced side, the flags follow x relative to the midpoint.
                    isLockedToLeft = if (directionLeft == true) true
                    else directionLeft == null && params!!.x < screenWidth / 2
                    isLockedToRight =
                        if (directionLeft == false) true
                        else directionLeft == null && params!!.x >= screenWidth / 2
                }
                animator.start()
            }
        } else {
            // Content is made visible before the slide back to the centre starts.
            root.visibility = View.VISIBLE
            collapsedIcon.visibility = View.GONE
            // Restores x to 0, which centres the panel under centre-horizontal gravity.
            val animator = ValueAnimator.ofInt(
                params!!.x,
                0
            )
            animator.duration = 300
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener { animation: ValueAnimator ->
                params!!.x = animation.animatedValue as Int
                updateViewLayout()
                isLockedToLeft = false
                isLockedToRight = false
            }
            animator.start()
        }
    }

    // 按窗口高度同步背景与滚动区域的高度
    private fun updateLayoutHeights(newHeight: Int) {
        blurBackground?.let { background ->
            background.post {
                val layoutParams = background.layoutParams as? ConstraintLayout.LayoutParams
                    ?: ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight)
                layoutParams.height = newHeight
                background.layoutParams = layoutParams
                if (background.background is GradientDrawable) {
                    val radius = appContext.resources.getDimension(com.aldazo.lib_res.R.dimen.dp_10)
                    (background.background as GradientDrawable).cornerRadius = radius
                }
                background.requestLayout()
            }
        }
        scrollView?.let { scroll ->
            scroll.post {
                val layoutParams = scroll.layoutParams as? ConstraintLayout.LayoutParams
                    ?: ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.height =
                    newHeight - appContext.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_48)
                scroll.layoutParams = layoutParams
                scroll.requestLayout()
            }
        }
    }

    /**
     * WindowManager.updateViewLayout rejects a view that is not currently added, so callers rely
     * on the window being shown.
     */
    private fun updateViewLayout() {
        if (rootView != null && params != null) {
            windowManager.updateViewLayout(rootView, params)
        }
    }


    /**
     * 显示悬浮窗
     */
    fun show() {
        if (isShowing) return

        // Connection state is read before inflating so that initFloatView already shows the right
        // view.
        val connected = RecordPenManager.inst.isConnected()
        isDeviceConnected = connected
        // A new layout and new params are built on every show, so the panel reappears at its
        // initial size and spot.
        initParams()
        initFloatView()

        try {
            if (rootView != null) {
                windowManager.removeView(rootView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // If addView throws, the exception is printed and isShowing stays false, so a later
            // show() tries again.
            windowManager.addView(rootView, params)
            isShowing = true
            tvContextView = rootView?.findViewById(R.id.tv_content)
            tvContextView?.visibility = if (connected) View.VISIBLE else View.GONE
            noDataView = rootView?.findViewById(R.id.ll_no_data)
            noDataView?.visibility = if (connected) View.GONE else View.VISIBLE
            blurBackground = rootView?.findViewById<View?>(R.id.view_bg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏悬浮窗
     */
    fun dismiss() {
        if (!isShowing) return
        if (rootView != null) {
            // Views and params are kept after removal, but the next show() replaces them anyway.
            windowManager.removeView(rootView)
        }
        isShowing = false
    }

    /**
     * 更新字幕内容
     */
    fun refreshContent(text: String?) {
        // Replaces the whole text and scrolls to the bottom; a null text leaves the TextView
        // empty.
        tvContextView?.text = text
        scrollView?.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * 追加字幕内容
     */
    fun addContent(text: String) {
        // Appends rather than replaces, then scrolls so the newest subtitle stays in view.
        tvContextView?.append(text)
        scrollView?.requestFocus()
        scrollView?.fullScroll(View.FOCUS_DOWN)
    }

    @SuppressLint("ResourceAsColor")
    private fun refreshBtnUiState(tv: TextView?, selected: Boolean) {
        tv?.setTextColor(appContext.getColor(if (selected) R.color.base_primary_green else R.color.white))
        tv?.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                appContext,
                if (selected) R.drawable.ic_delete_selected else R.drawable.ic_delete_unselect
            ), null, null, null
        )
    }

    private var tvNoConnect: TextView? = null
    /**
     * Assigns the four labels in order to the transcription, play-translation, just-translate and
     * no-connection views; any view not yet created is skipped.
     */
    fun refreshLanguage(
        t1: String,
        t2: String,
        t3: String,
        t4: String
    ) {
        transTextView?.text = t1
        playTransTextView?.text = t2
        justTransTextView?.text = t3
        tvNoConnect?.text = t4
    }


    /**
     * @param refresh 是否刷新显示
     */
    fun changeConnection(isConnected: Boolean, refresh: Boolean = false) {
        isDeviceConnected = isConnected
        if (refresh) {
            tvContextView!!.visibility = if (isConnected) View.VISIBLE else View.GONE
            noDataView!!.visibility = if (isConnected) View.GONE else View.VISIBLE
        }
    }

    /**
     * Turning transcription off also clears both dependent flags, while turning it on leaves them
     * as they were. With refresh, only the buttons whose state changed are repainted.
     */
    fun enableTrans(enable: Boolean, refresh: Boolean = false) {
        RuntimeTransConfig.isEnableTrans = enable
        if (!enable) {
            RuntimeTransConfig.isEnablePlayTrans = false
            RuntimeTransConfig.isJustTrans = false
        }
        if (refresh) {
            refreshBtnUiState(transTextView, enable)
            if (!enable)
                refreshBtnUiState(playTransTextView, false)
            if (!enable)
                refreshBtnUiState(justTransTextView, false)
        }
    }

    fun enablePlayTrans(enable: Boolean, refresh: Boolean = false) {
        RuntimeTransConfig.isEnablePlayTrans = enable
        if (refresh) {
            refreshBtnUiState(playTransTextView, enable)
        }
    }

    fun justTrans(just: Boolean, refresh: Boolean = false) {
        RuntimeTransConfig.isJustTrans = just
        if (refresh) {
            refreshBtnUiState(justTransTextView, just)
        }
    }


    /**
     * Stores the connection state and, with refresh, repaints all three buttons from
     * RuntimeTransConfig and switches the content and no-data views through changeConnection.
     */
    fun initSetting(isConnected: Boolean, refresh: Boolean) {
        isDeviceConnected = isConnected
        if (refresh) {
            refreshBtnUiState(transTextView, RuntimeTransConfig.isEnableTrans)
            refreshBtnUiState(playTransTextView, RuntimeTransConfig.isEnablePlayTrans)
            refreshBtnUiState(justTransTextView, RuntimeTransConfig.isJustTrans)
            changeConnection(isConnected, true)
        }
    }


    companion object {
        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        fun getInstance(context: Context): FloatingWindow {
            // Each call constructs a new FloatingWindow. Separate instances share nothing except
            // RuntimeTransConfig and the callbacks set on them.
            return FloatingWindow(context)
        }
    }
}
