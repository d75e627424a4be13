package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.ScanDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Pens found by the scan on the add-device screen, one row per device address; the row's connect
 * button (a child click) shows "connecting" while connectStatus is 1.
 */
class ScanDeviceAdapter : BaseQuickAdapter<ScanDevice, BaseViewHolder>(R.layout.item_scan_device) {

    init {
        addChildClickViewIds(R.id.btn_connect)
    }

    @SuppressLint("MissingPermission")
    override fun convert(holder: BaseViewHolder, item: ScanDevice) {
        val name = item.device.name
        holder.setText(R.id.tv_item_scan_device_name, if (name.isNullOrEmpty()) item.device.address else name)
        holder.setText(R.id.tv_item_scan_device_sn, item.sn ?: "")
        holder.setText(
            R.id.btn_connect,
            if (item.connectStatus == 1) R.string.device_tip_connect_device else R.string.device_connect
        )
        holder.getView<android.view.View>(R.id.btn_connect).isEnabled = item.connectStatus != 1
    }

    /** Adds a device not listed yet; a device already listed gets its SN refreshed when one came. */
    fun addDiffData(device: ScanDevice) {
        val index = data.indexOfFirst { it.device.address == device.device.address }
        if (index < 0) {
            addData(device)
        } else if (!device.sn.isNullOrEmpty() && device.sn != data[index].sn) {
            val old = data[index]
            val updated = ScanDevice(device.proto, device.device, device.sn)
            updated.connectStatus = old.connectStatus
            setData(index, updated)
        }
    }

    fun updateScanDeviceConnectStatus(device: BluetoothDevice, status: Int) {
        val index = data.indexOfFirst { it.device.address == device.address }
        if (index < 0) return
        data[index].connectStatus = status
        notifyItemChanged(index + headerLayoutCount)
    }
}
