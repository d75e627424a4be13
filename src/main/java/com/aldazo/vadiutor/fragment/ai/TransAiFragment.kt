/*
 * Shows a two-column staggered grid of feature tiles; tapping a tile starts its activity, but only
 * while the record pen is connected. getData builds the base tile list, and getProjectInfoData
 * adds photo, live and diary tiles based on stored project info for the connected device's serial.
 * onResume always loads the extended list, while refreshDisconnectState falls back to the base
 * list. The adapter is created once in initRv and kept across view recreations, so it survives
 * later onResume refreshes.
 */
package com.aldazo.vadiutor.fragment.ai

import android.content.Intent
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.fragment.ai.call.TransVideoActivity
import com.aldazo.vadiutor.fragment.audioscreen.AudioCaptureActivity
import com.aldazo.vadiutor.fragment.diary.DiaryListActivity
import com.aldazo.vadiutor.fragment.press.transfocus.TransFocusActivity
import com.aldazo.vadiutor.fragment.trans.TransChatFreelyTouchOfflineActivity
import com.aldazo.vadiutor.fragment.transmachine.RealTimeTranslationActivity
import com.aldazo.vadiutor.fragment.transphoto.PhotoBilingualTransActivity
import com.aldazo.vadiutor.fragment.voicenotes.VoiceNoteActivity
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.Utils
import com.aldazo.vadiutor.utils.setOnSafeClick
import unnamed.BaseBindingAdapter
import unnamed.BindingViewHolder
import unnamed.FragmentTransAiBinding
import unnamed.ItemTransAiBinding

class TransAiFragment : BaseFragment<FragmentTransAiBinding>() {
    /**
     * Each constant is the type id stored in an AppEntry; getProjectInfoData looks up
     * APPLICATION_VOICE_NOTE to decide where the photo tile goes.
     */
    companion object {
        //press translation
        const val APPLICATION_PRESS_TRANS = 0
        //trans video or audio
        const val APPLICATION_AUDIO_VIDEO = 1
        //machine translation
        const val APPLICATION_MACHINE_TRANS = 2
        //voice notes
        const val APPLICATION_VOICE_NOTE = 3
        //take photo trans
        const val APPLICATION_TAKE_PHOTO = 4
        //trans dialogue translation
        const val APPLICATION_DIALOGUE_TRANS = 5
        //live trans
        const val APPLICATION_LIVE_TRANS = 6
        //diary record
        const val APPLICATION_DIARY_RECORD = 7
        @JvmStatic
        fun newInstance(): TransAiFragment {
            return TransAiFragment()
        }
    }

    /**
     * Null until initRv first runs; the same instance is then reattached to every new
     * RecyclerView.
     */
    private var adapter: AppAdapter? = null

    override fun provideViewBinding(container: ViewGroup?): FragmentTransAiBinding {
        return FragmentTransAiBinding.inflate(layoutInflater)
    }

    override fun loadData() {
    }

    override fun needDialog(): Boolean {
        return false
    }

    /**
     * Builds the base tiles in the order press, audio/video, dialogue, voice note, machine. The
     * press tile needs both a non-null deviceInfoBean and isSupportHid for its deviceMode.
     */
    private fun getData(): ArrayList<AppEntry> {
        val beans = ArrayList<AppEntry>()
        RecordPenManager.deviceInfoBean?.let {
            if (RecordPenManager.isSupportHid(RecordPenManager.deviceInfoBean?.deviceMode)){
                beans.add(AppEntry(APPLICATION_PRESS_TRANS,
                    resources.getString(R.string.ai_press_trans),
                    R.drawable.ic_press_trans,
                    TransFocusActivity::class.java))
            }
        }

        beans.add(AppEntry(APPLICATION_AUDIO_VIDEO,
            resources.getString(R.string.ai_trans_video_or_audio),
            R.drawable.ic_audio_video,
            TransVideoActivity::class.java))
        beans.add(AppEntry(APPLICATION_DIALOGUE_TRANS,
            resources.getString(R.string.home_dialogue_translation),
            R.drawable.ic_dialogue_trans,
            TransChatFreelyTouchOfflineActivity::class.java))
        beans.add(AppEntry(APPLICATION_VOICE_NOTE,
            resources.getString(R.string.trans_voice_notes_tip),
            R.drawable.ic_voice_notes,
            VoiceNoteActivity::class.java))
        beans.add(AppEntry(APPLICATION_MACHINE_TRANS,
            resources.getString(R.string.ai_machine_trans),
            R.drawable.ic_machine_trans,
            RealTimeTranslationActivity::class.java))
        return beans
    }

    //refresh specific items based on the information returned by the device
    private fun getProjectInfoData(): ArrayList<AppEntry> {
        val beans = getData()
        // Extra tiles show only while connected; otherwise the base list comes back unchanged.
        if (!RecordPenManager.inst.isConnected) return beans
        // If identify is empty, the serial saved under DEVICE_LAST_CONNECT_SN is used instead; if
        // both are empty, no extras are added.
        var deviceSn = RecordPenManager.identify
        if (deviceSn.isEmpty()) {
            deviceSn = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN")
        }
        if (deviceSn.isEmpty()) return beans
        // The project info is looked up per serial, and a missing entry leaves the base list as it
        // is.
        val projectInfoBean = SPUtils.getInstance().getProjectInfo(deviceSn)
            ?: return beans

        //start inserting the current function item after the voice note
        var position = beans.indexOfFirst { it.type == APPLICATION_VOICE_NOTE }

        if (projectInfoBean.isSupportPhotoTranslation) {
            // Worked example: [press, audio, dialogue, voice(3), machine] gives insert index 4, so
            // the photo tile lands between voice note and machine. If no voice note is found, the
            // photo tile is appended instead.
            position = if (position != -1) position + 1 else position
            if (position != -1) {
                beans.add(
                    position, AppEntry(
                        APPLICATION_TAKE_PHOTO,
                        resources.getString(R.string.trans_take_photo),
                        R.drawable.ic_take_photo,
                        PhotoBilingualTransActivity::class.java
                    )
                )
            } else {
                beans.add(
                    AppEntry(
                        APPLICATION_TAKE_PHOTO,
                        resources.getString(R.string.trans_take_photo),
                        R.drawable.ic_take_photo,
                        PhotoBilingualTransActivity::class.java
                    )
                )
            }
        }

        // The live tile is always appended, so it comes after machine translation.
        if (projectInfoBean.isSupportLiveTranslation) {
            beans.add(AppEntry(APPLICATION_LIVE_TRANS,
                resources.getString(R.string.trans_live_trans),
                R.drawable.ic_live_trans,
                AudioCaptureActivity::class.java))
        }

        if (projectInfoBean.isSupportDailyDiary) {
            // The diary tile is inserted at index 0 last of all, so it always comes first. With
            // every flag set and HID supported, the list becomes [diary, press, audio, dialogue,
            // voice, photo, machine, live].
            beans.add(0, AppEntry(APPLICATION_DIARY_RECORD,
                resources.getString(R.string.diary_title),
                R.drawable.ic_diary_record,
                DiaryListActivity::class.java))
        }

        return beans
    }

    override fun initView() {
        super.initView()
        initRv()
    }

    private fun initRv() {
        // Two columns; AppAdapter decides which tiles span both columns.
        binding.rvApplication.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val itemAnimator = binding.rvApplication.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            // Turns off the change animation for rebound items.
            itemAnimator.supportsChangeAnimations = false
        }
        if (adapter == null) {
            adapter = AppAdapter().apply {
                setHasStableIds(true)
                listener = { _, item ->
                    if (!TimeUtils.isFastClick2(500)) {
                        // Connection is checked at tap time, so a base tile shown while
                        // disconnected only shows the connect prompt.
                        if (RecordPenManager.inst.isConnected) {
                            startActivity(Intent(requireActivity(), item.clazz))
                        } else {
                            ActivityStackManager.getInstance().showTipConnectDevice()
                        }
                    }
                }
            }
        }
        binding.rvApplication.adapter = adapter
        // Adds the unified decoration to this binding's RecyclerView; it runs on every initRv
        // call.
        Utils.addUnifyItemDecoration(binding.rvApplication, 2)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so the tiles follow connection and project info changes made
        // while the fragment was away.
        val projectInfoData = getProjectInfoData()
        adapter?.setNewInstance(projectInfoData)
    }

    fun refreshDisconnectState() {
        // Does nothing unless the fragment is attached and not being removed, and it always loads
        // the base list without checking the connection.
        if (!isAdded || isRemoving || isDetached) return
        adapter?.setNewInstance(getData())
    }

    class AppAdapter : BaseBindingAdapter<ItemTransAiBinding, AppEntry>(null) {
        /**
         * Called with the holder's bindingAdapterPosition and the tapped entry.
         */
        var listener: ((Int, AppEntry) -> Unit)? = null
        // items whose layout position modulo 3 equals this value span the full width
        var yu = 0

        override fun convertWithBinding(holder: BindingViewHolder<ItemTransAiBinding>, binding: ItemTransAiBinding, item: AppEntry) {
            binding.tvTitle.text = item.title
            binding.ivIcon.setImageResource(item.icon)

            binding.root.setOnSafeClick {
                listener?.invoke(holder.bindingAdapterPosition, item)
            }
            // With yu = 0 and eight tiles, positions 0, 3 and 6 span full width, while 1–2 and 4–5
            // pair up and 7 sits alone in the left column.
            if (holder.layoutPosition % 3 == yu) {
                (holder.itemView.layoutParams ?: ViewGroup.LayoutParams(-1, -2)).also {
                    // Full span is set only when the existing params are
                    // StaggeredGridLayoutManager.LayoutParams.
                    if (it is StaggeredGridLayoutManager.LayoutParams) {
                        it.isFullSpan = true
                    }
                }
            } else {
                (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = false
            }
        }
    }

    /**
     * One tile: its type id, its display title, its icon drawable, and the activity class passed
     * to the Intent on tap.
     */
    class AppEntry(
        val type: Int,
        val title: String,
        @DrawableRes val icon: Int,
        val clazz: Class<*>,
    )
}
