package com.aldazo.vadiutor.activity.transfer

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Pen files waiting for transfer; in edit mode each row can be selected for deletion.
 */
class UserSelectTransferAdapter :
    BaseQuickAdapter<UserSelectTransferAdapter.TransferItem, BaseViewHolder>(R.layout.item_user_select_transfer) {

    class TransferItem(val bean: PenFileBean, var progress: Int, private var select: Boolean) {
        fun isSelect(): Boolean = select
        fun setSelect(select: Boolean) {
            this.select = select
        }
    }

    private var editModel = false
    private var editSelectCount = 0

    /** Told the number of selected rows whenever it changes. */
    var editModelSelectCountListener: ((Int) -> Unit)? = null

    fun isEditModel(): Boolean = editModel

    /** Leaving edit mode clears every selection; entering it at index selects that row. */
    fun setEditModel(isEditModel: Boolean, index: Int) {
        editModel = isEditModel
        data.forEachIndexed { i, item -> item.setSelect(isEditModel && i == index) }
    }

    fun editSelectCountAdd() {
        editSelectCount++
        editModelSelectCountListener?.invoke(editSelectCount)
    }

    fun editSelectCountSub() {
        if (editSelectCount > 0) editSelectCount--
        editModelSelectCountListener?.invoke(editSelectCount)
    }

    fun editSelectCountReset() {
        editSelectCount = 0
        editModelSelectCountListener?.invoke(editSelectCount)
    }

    override fun convert(holder: BaseViewHolder, item: TransferItem) {
        holder.setText(R.id.tv_file_name, item.bean.aliasName ?: item.bean.fileName)
        holder.setGone(R.id.iv_select, !editModel)
        holder.getView<android.widget.ImageView>(R.id.iv_select).isSelected = item.isSelect()
    }
}
