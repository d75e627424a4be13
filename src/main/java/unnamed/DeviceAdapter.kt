package unnamed

import android.view.View
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.login.UserInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The account's pens on the My devices screen: name, SN and whether it is the one connected now;
 * each row has an unbind button (a child click).
 */
class DeviceAdapter : BaseQuickAdapter<DeviceAdapter.Item, BaseViewHolder>(R.layout.item_my_device) {

    class Item(val device: UserInfo.Equipment, val isConnected: Boolean)

    override fun convert(holder: BaseViewHolder, item: Item) {
        val binding = DeviceItemBinding.bind(holder.itemView)
        binding.tvDeviceName.text = item.device.deviceName
        binding.tvDeviceSn.text = item.device.snNumber
        binding.tvDeviceState.setText(
            if (item.isConnected) R.string.device_status_connected else R.string.device_status_disconnect
        )
        binding.groupConnected.visibility = if (item.isConnected) View.VISIBLE else View.GONE
        binding.groupDisconnected.visibility = if (item.isConnected) View.GONE else View.VISIBLE
    }
}
