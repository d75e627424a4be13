/*
 * Lists folders for the move-to-folder dialog. Each row shows the folder name with the count it
 * would have after the move, as the view model computes it, and a check mark on the selected
 * folder. A tap reports the folder id to the caller and redraws every row, because both the mark
 * and the counts depend on the selection. Rows match by folder id and compare contents by name and
 * total.
 */
package com.aldazo.vadiutor.fragment.moveFolderV3.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.folder.FolderEntity
import unnamed.MoveFolderViewModel

/**
 * 移动到文件夹弹窗的文件夹列表：名称（移动后的数量），选中的文件夹显示勾选
 */
class FolderAdapter(
    private val viewModel: MoveFolderViewModel,
    private val onSelectChanged: (Int) -> Unit
) : ListAdapter<FolderEntity, FolderAdapter.FolderViewHolder>(DIFF) {

    private var selectedFolderId: Int? = null

    /** The folder whose row shows the check mark. */
    fun setSelectedFolderId(folderId: Int?) {
        selectedFolderId = folderId
    }

    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout that lacks these IDs fail when the holder is built, not later at
         * bind time.
         */
        val tvFolderName: TextView = view.findViewById<TextView>(R.id.tv_folder_name)!!
        val ivCheck: ImageView = view.findViewById<ImageView>(R.id.iv_check)!!
        val ivMore: ImageView = view.findViewById<ImageView>(R.id.iv_more)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_folder_selection, parent, false)
        return FolderViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = getItem(position)
        val count = viewModel.calculatePreviewCount(folder.folderId, folder.total)
        holder.tvFolderName.text = "${folder.name} ($count)"
        // A folder id set through setSelectedFolderId takes priority; the view model's selection
        // decides only while that id is null. INVISIBLE keeps the check mark's space in the row.
        holder.ivCheck.visibility = if ((selectedFolderId ?: viewModel.selectedFolderId.value) == folder.folderId) View.VISIBLE else View.INVISIBLE
        holder.ivMore.visibility = View.GONE
        holder.itemView.setOnClickListener {
            // The adapter's own selectedFolderId does not change here; if it was set, the mark
            // stays on that folder until the caller sets it again.
            onSelectChanged(folder.folderId)
            // 选中项和预览数量都随之变化
            notifyDataSetChanged()
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<FolderEntity>() {
            override fun areItemsTheSame(oldItem: FolderEntity, newItem: FolderEntity): Boolean =
                oldItem.folderId == newItem.folderId

            override fun areContentsTheSame(oldItem: FolderEntity, newItem: FolderEntity): Boolean =
                oldItem.name == newItem.name && oldItem.total == newItem.total
        }
    }
}
