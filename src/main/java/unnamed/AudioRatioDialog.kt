/*
 * Shows a bottom sheet with a horizontal row of four playback speeds and a denoise level selector.
 * Picking a speed updates the dialog's own selection, redraws the rows and then calls
 * ratioCallback. Selecting a denoise tab calls levelCallback with the level. When a callback is
 * left null, a pick only changes the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil

/**
 * Bottom dialog of the recording detail player: playback speed, and the denoise level, which only
 * MP3 files offer. Picks are handed on through ratioCallback and levelCallback.
 */
class AudioRatioDialog(context: Context) : Dialog(context, R.style.custom_dialog) {

    var ratioCallback: ((Float) -> Unit)? = null
    var levelCallback: ((Int) -> Unit)? = null

    private val speeds = floatArrayOf(
        MediaPlayerUtil.SPEED_0_5,
        MediaPlayerUtil.SPEED_1_0,
        MediaPlayerUtil.SPEED_1_5,
        MediaPlayerUtil.SPEED_2_0
    )
    /**
     * Starts at SPEED_1_0 and is changed only by row clicks, so a new dialog highlights that speed
     * whatever the player is using.
     */
    private var selectedSpeed = MediaPlayerUtil.SPEED_1_0
    private val binding = DialogAudioRatioBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomToTopAnim)
            // Stretches the sheet to the window's width and lets its height follow the content.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.rvRatio.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvRatio.adapter = RatioAdapter()
        // Passes the selector's level on as given, on every selection.
        binding.segmentedSelector.setOnTabSelectedListener { level -> levelCallback?.invoke(level) }
    }

    /** The denoise row is shown only for MP3 recordings. */
    fun showDenoise(isMp3: Boolean) {
        binding.llNoiseLevel.visibility = if (isMp3) View.VISIBLE else View.GONE
    }

    private inner class RatioAdapter : RecyclerView.Adapter<RatioAdapter.Holder>() {
        inner class Holder(val item: AudioRatioItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun getItemCount(): Int = speeds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(AudioRatioItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val speed = speeds[position]
            val selected = speed == selectedSpeed
            // context here is the dialog's own, reached from the inner adapter.
            holder.item.tvRatio.text = context.getString(R.string.file_detail_playback_speed_format, speed.toString())
            holder.item.tvRatio.isSelected = selected
            // INVISIBLE rather than GONE keeps the mark's space, so the labels don't shift when
            // the selection moves.
            holder.item.ivRatio.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            holder.item.root.setOnClickListener {
                // Clicking the row that is already selected does nothing and does not call back.
                if (selectedSpeed != speed) {
                    selectedSpeed = speed
                    // Rebinds every row so the old mark clears and the new one shows, before the
                    // callback runs.
                    notifyDataSetChanged()
                    ratioCallback?.invoke(speed)
                }
            }
        }
    }
}
