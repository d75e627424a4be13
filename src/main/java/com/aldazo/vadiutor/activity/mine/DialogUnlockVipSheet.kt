/*
 * Shows a bottom sheet whose root gets a white background with rounded top corners and whose
 * button gets a dark rounded background, both built in code rather than from resources. The static
 * factory creates the sheet and shows it straight away. Tapping the button opens the add-device
 * screen and closes the sheet. The binding is held from onCreateView until onDestroy, and reading
 * viewBinding outside that span throws.
 */
package com.aldazo.vadiutor.activity.mine

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.fragment.scan.AddDeviceActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.DialogUnlockVipSheetBinding

class DialogUnlockVipSheet : BottomSheetDialogFragment() {

    private var binding: DialogUnlockVipSheetBinding? = null

    private val viewBinding: DialogUnlockVipSheetBinding get() = binding!!

    /**
     * Converts dp to pixels with the system display density plus a 0.5 rounding offset, kept as a
     * Float; at density 3.0, 20 dp gives 60.5.
     */
    fun getDpF(dpF:Int):Float{
        val resources= Resources.getSystem()
        val displayMetrics = resources.displayMetrics
        return dpF * displayMetrics.density + 0.5f
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set in onCreate because setStyle must run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogUnlockVipSheetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val BottomSheetDialog=GradientDrawable()
        BottomSheetDialog.setColor(ColorStateList.valueOf(Color.WHITE))
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded by 20 dp.
        BottomSheetDialog.cornerRadii= floatArrayOf(getDpF(20),getDpF(20),getDpF(20),getDpF(20), getDpF(0),getDpF(0),getDpF(0),getDpF(0))
        viewBinding.root.background = BottomSheetDialog


        val vipBtn=GradientDrawable()
        vipBtn.setColor(ColorStateList.valueOf(Color.parseColor("#1C1C1C")))
        // A 22 dp corner radius on a near-black fill.
        vipBtn.cornerRadius=getDpF(22)
        viewBinding.tvNowBindDev.background = vipBtn

        viewBinding.tvNowBindDev.setOnClickListener {
            val intent=Intent(requireContext(), AddDeviceActivity::class.java)
            startActivity(intent)
            // The sheet closes once the add-device screen has been started.
            dismiss()
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(fragmentManager: FragmentManager): DialogUnlockVipSheet {
            val fragment = DialogUnlockVipSheet()
            fragment.show(fragmentManager, "BottomSheetDialogFragment")
            return fragment
        }
    }

}
