/*
 * Shows a bottom-anchored transfer dialog with three panels: a tip, a list of connection steps,
 * and transfer progress. Callers push updates into its public MutableLiveData fields. Each onStart
 * re-registers observers on them that redraw the views, and onDismiss removes those observers
 * again. The open button switches to the connect panel and runs mCallback, and the terminate
 * button runs terminateCallback. The showing flag is set by show and onResume and cleared by
 * dismiss, onDismiss and onDestroy; refreshState ignores panel changes while it is false.
 */
package com.aldazo.vadiutor.base.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.databinding.DialogFastTransferBinding
import com.aldazo.vadiutor.utils.doTry
import com.aldazo.vadiutor.utils.setOnSafeClick
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Both parameters have defaults, so Kotlin also generates a parameterless constructor. A fragment
 * the framework recreates through that constructor gets null callbacks, and the buttons then only
 * change local state.
 */
class FastTransferDialog(
    var mCallback: Runnable? = null,
    var terminateCallback: Runnable? = null
) : DialogFragment() {

    private lateinit var binding: DialogFastTransferBinding

    private fun initListener() {
        binding.tvCancel.setOnSafeClick {
            dismiss()
        }
        binding.ivClose.setOnSafeClick {
            dismiss()
        }
        binding.tvOpen.setOnSafeClick {
            // The state is set before the callback runs, so the connect panel resets every step to
            // a spinner before the callback can post any connection progress.
            stateLiveData.value = STATE_DIALOG_CONNECT
            mCallback?.run()
        }
        binding.tvTerminate.setOnSafeClick {
            terminateCallback?.run()
        }
    }

    private fun initView() {
        binding.groupTip.visibility = View.VISIBLE
        binding.groupConnect.visibility = View.GONE
        binding.groupTransfer.visibility = View.GONE
        initListener()
    }

    private fun initLiveData() {
        // onStart can run more than once for the same instance, so each observer is removed before
        // it is added again; otherwise every restart would add a duplicate. The fragment itself,
        // not its view lifecycle, is the owner.
        fileSizesLiveData.removeObservers(this)
        fileSizesLiveData.observe(this) {
            doTry {
                refreshFilesSize(it)
            }
        }
        progressLiveData.removeObservers(this)
        // Progress arrives as a fraction: 0.42 becomes 42 on the bar.
        progressLiveData.observe(this) {
            refreshProgress(it)
        }
        speedLiveData.removeObservers(this)
        speedLiveData.observe(this) {
            refreshSpeed(it)
        }
        finishLiveData.removeObservers(this)
        finishLiveData.observe(this) {
            refreshFinishState()
        }

        stateLiveData.removeObservers(this)
        stateLiveData.observe(this) {
            when (it) {
                STATE_DIALOG_TIP -> refreshState(true, false, false)
                STATE_DIALOG_CONNECT -> refreshState(false, true, false)
                STATE_DIALOG_TRANS -> refreshState(false, false, true)
            }
        }
        connectStateLiveData.removeObservers(this)
        connectStateLiveData.observe(this) {
            // Connection steps are only shown while the transfer view is hidden
            if (binding.groupTransfer.visibility == View.VISIBLE) {
                return@observe
            }
            // Each step state marks finished steps with icons and leaves later steps spinning. For
            // example, STATE_WIFI_CONNECT shows the first two icons, and only pbPreFile keeps
            // spinning. Values outside 0..2 change nothing.
            when (it) {
                STATE_WIFI_OPEN -> {
                    binding.ivWifiOpen.visibility = View.VISIBLE
                    binding.ivWifiConnect.visibility = View.GONE
                    binding.ivPreFile.visibility = View.GONE
                    binding.pbWifiOpen.visibility = View.GONE
                    binding.pbWifiConnect.visibility = View.VISIBLE
                    binding.pbPreFile.visibility = View.VISIBLE
                }
                STATE_WIFI_CONNECT -> {
                    binding.ivWifiOpen.visibility = View.VISIBLE
                    binding.ivWifiConnect.visibility = View.VISIBLE
                    binding.ivPreFile.visibility = View.GONE
                    binding.pbWifiOpen.visibility = View.GONE
                    binding.pbWifiConnect.visibility = View.GONE
                    binding.pbPreFile.visibility = View.VISIBLE
                }
                STATE_WIFI_SOCKET -> {
                    binding.ivWifiOpen.visibility = View.VISIBLE
                    binding.ivWifiConnect.visibility = View.VISIBLE
                    binding.ivPreFile.visibility = View.VISIBLE
                    binding.pbWifiOpen.visibility = View.GONE
                    binding.pbWifiConnect.visibility = View.GONE
                    binding.pbPreFile.visibility = View.GONE
                }
            }
        }

        convertingLiveData.removeObservers(this)
        convertingLiveData.observe(this) {
            // Both branches fill the bar to 100; only the tip text differs by whether conversion
            // is running.
            binding.tvTransferTip.text = if (it) {
                binding.progressBarTransfer.progress = 100
                context?.resources?.getString(R.string.wifi_converting_tip)
            } else {
                binding.progressBarTransfer.progress = 100
                context?.resources?.getString(R.string.home_file_transfer_tip2)
            }
        }
    }

    /**
     * MutableLiveData keeps its last value, so observers added in onStart receive the latest
     * posted value at once and the dialog catches up with updates made before it started.
     */
    var fileSizesLiveData: MutableLiveData<String> = MutableLiveData()
    var progressLiveData: MutableLiveData<Float> = MutableLiveData()
    val speedLiveData: MutableLiveData<Float> = MutableLiveData()
    var finishLiveData: MutableLiveData<String> = MutableLiveData()
    var stateLiveData: MutableLiveData<Int> = MutableLiveData()
    var connectStateLiveData: MutableLiveData<Int> = MutableLiveData()
    var convertingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Volatile makes writes from the lifecycle callbacks visible to other threads that read
     * isShow.
     */
    @Volatile
    private var showing = false

    var isShow: Boolean
        get() = showing
        set(v) {
            showing = v
        }

    private fun initWindow(window: Window) {
        val layoutParams = window.attributes.apply {
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            width = WindowManager.LayoutParams.MATCH_PARENT
            // Height is the dp_360 dimension. It falls back to WRAP_CONTENT when the fragment has
            // no context.
            height = context?.resources?.getDimensionPixelSize(
                com.aldazo.lib_res.R.dimen.dp_360
            ) ?: WindowManager.LayoutParams.WRAP_CONTENT
        }
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.rootView.setBackgroundColor(Color.TRANSPARENT)
        window.attributes = layoutParams
        // With isCancelable false, back presses and outside touches do not close the dialog, so
        // only the cancel and close buttons end it.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onResume() {
        showing = true
        super.onResume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)
        dialog?.setCanceledOnTouchOutside(false)
    }
    /**
     * The transaction is committed with allowed state loss, so showing after the host saved its
     * state does not throw. showing is set before the transaction runs, so isShow reports true
     * right away.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        showing = true
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogFastTransferBinding.inflate(layoutInflater, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        initView()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Observers are attached only when the dialog has a window, so the window setup and the
        // observers are installed together.
        dialog?.window?.let {
            initWindow(it)
            initLiveData()
        }
    }


    /**
     * Every dismiss goes through dismissAllowingStateLoss and clears showing first.
     */
    override fun dismiss() {
        showing = false
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        showing = false
        super.onDestroy()
    }

    /**
     * Removing every observer here stops updates from reaching the views after dismissal. onStart
     * adds them again if the dialog is shown later.
     */
    override fun onDismiss(dialog: DialogInterface) {
        showing = false
        fileSizesLiveData.removeObservers(this)
        progressLiveData.removeObservers(this)
        speedLiveData.removeObservers(this)
        finishLiveData.removeObservers(this)
        stateLiveData.removeObservers(this)
        connectStateLiveData.removeObservers(this)
        convertingLiveData.removeObservers(this)
        super.onDismiss(dialog)
    }

    private fun refreshProgress(progress: Float) {
        // The bar is updated in a coroutine on the fragment's lifecycleScope, so the update is
        // dropped if that scope is cancelled first.
        lifecycleScope.launch {
            binding.progressBarTransfer.progress = (progress * 100).roundToInt()
        }
    }

    private fun refreshFinishState() {
        binding.tvTerminate.text = context?.resources?.getString(R.string.common_confirm)
        binding.tvTransferTip.text = context?.resources?.getString(R.string.home_file_transfer_tip3)
    }

    private fun refreshFilesSize(count: String) {
        binding.tvTransferTip.text = context?.resources?.getString(R.string.home_file_transfer_tip2)
        binding.tvCount.text = count
    }

    private fun refreshSpeed(speed: Float) {
        lifecycleScope.launch {
            binding.progressBarTransfer.setSpeed(speed)
        }
    }

    private fun refreshState(tipsShow: Boolean, connectShow: Boolean,transferShow: Boolean) {
        // The guard skips panel switches when the fragment is not attached, is being removed, or
        // is not marked as showing.
        if (!isAdded || isRemoving || isDetached || !showing) {
            return
        }
        binding.groupTip.visibility = if (tipsShow) View.VISIBLE else View.GONE
        binding.groupConnect.visibility = if (connectShow) View.VISIBLE else View.GONE
        binding.groupTransfer.visibility = if (transferShow) View.VISIBLE else View.GONE

        // Entering the connect panel resets all three steps to spinners, so a repeat connection
        // starts from a clean state.
        if (connectShow) {
            binding.ivWifiOpen.visibility = View.GONE
            binding.ivWifiConnect.visibility = View.GONE
            binding.ivPreFile.visibility = View.GONE
            binding.pbWifiOpen.visibility = View.VISIBLE
            binding.pbWifiConnect.visibility = View.VISIBLE
            binding.pbPreFile.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * These values are read from stateLiveData and pick the visible panel.
         */
        const val STATE_DIALOG_TIP = 0
        const val STATE_DIALOG_CONNECT = 1
        const val STATE_DIALOG_TRANS = 2

        /**
         * These values reuse 0..2 but are read from connectStateLiveData, so the two sets must not
         * be mixed.
         */
        const val STATE_WIFI_OPEN = 0
        const val STATE_WIFI_CONNECT = 1
        const val STATE_WIFI_SOCKET = 2
        /**
         * The factory takes the open callback first and the terminate callback second.
         */
        @JvmStatic
        fun getInstance(callback: Runnable, callback2: Runnable) =
            FastTransferDialog(callback, callback2)
    }
}
