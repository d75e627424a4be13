package unnamed

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean

/**
 * State of UserSelectTransferActivity: the pen files queued for transfer and whether the list is
 * in edit (multi-select) mode.
 */
class UserSelectTransferViewModel : ViewModel() {

    val editState = MutableLiveData(false)

    val handleList = MutableLiveData<ArrayList<PenFileBean>>()

    fun initHandleList(list: ArrayList<PenFileBean>) {
        handleList.value = list
    }

    fun changeEditState(isEdit: Boolean) {
        editState.value = isEdit
    }

    /** In edit mode the edit icon gives way to the "completed" button. */
    fun refreshEditState(isEdit: Boolean, binding: ActivityUserSelectTransferBinding) {
        binding.ivEdit.visibility = if (isEdit) View.GONE else View.VISIBLE
        binding.tvCompleted.visibility = if (isEdit) View.VISIBLE else View.GONE
    }
}
