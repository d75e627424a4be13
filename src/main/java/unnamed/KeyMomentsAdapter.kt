/*
 * Shows RecordMarker rows in a RecyclerView, each row inflated from item_key_moment with a
 * timestamp and a note. Rows arrive through submitList via ListAdapter, which diffs the old and
 * new lists with KeyMomentDiffCallback off the main thread and then dispatches only the changed
 * rows to onBindViewHolder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.marker.RecordMarker

/**
 * The key moments (time markers) of a recording, each row its time and note; a tap hands the
 * marker to onItemClick.
 */
class KeyMomentsAdapter(
    private val onItemClick: (RecordMarker) -> Unit
) : ListAdapter<RecordMarker, KeyMomentsAdapter.KeyMomentViewHolder>(KeyMomentDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyMomentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_key_moment, parent, false)
        return KeyMomentViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeyMomentViewHolder, position: Int) {
        val marker = getItem(position)
        holder.tvTimestamp.text = marker.formattedTimestamp
        holder.tvNote.text = marker.note
        // The listener is replaced on every bind, so a recycled holder reports the marker now at
        // its position, not the one it first showed.
        holder.itemView.setOnClickListener { onItemClick(marker) }
    }

    class KeyMomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! turns a missing id into a NullPointerException when the holder is created, rather
         * than on first bind.
         */
        val tvTimestamp: TextView = itemView.findViewById(R.id.tv_timestamp)!!
        val tvNote: TextView = itemView.findViewById(R.id.tv_note)!!
    }

    private class KeyMomentDiffCallback : DiffUtil.ItemCallback<RecordMarker>() {
        /**
         * Matching by id lets a marker whose note or time changed be updated in place instead of
         * removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: RecordMarker, newItem: RecordMarker): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: RecordMarker, newItem: RecordMarker): Boolean =
            oldItem == newItem
    }
}
