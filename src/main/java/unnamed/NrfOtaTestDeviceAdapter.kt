/*
 * Shows BLE scan results in a RecyclerView with a keyword filter and a connect button per device.
 * Every device seen is kept in devices, one entry per address, and upsert, clear and setFilter
 * each rebuild visibleDevices from it through applyFilter. applyFilter then refreshes the list and
 * reports the visible and total counts. Binding reads only visibleDevices, so adapter positions
 * refer to the filtered list. The connected and connecting addresses are shared by all rows and
 * decide each button's label and state.
 */
package unnamed

import kotlin.Unit
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.utils.LogUtils

class NrfOtaTestDeviceAdapter(
    private val onConnectClick: (DeviceItem) -> Unit,
    private val onVisibleCountChanged: (visible: Int, total: Int) -> Unit = { _, _ -> },
) : RecyclerView.Adapter<NrfOtaTestDeviceAdapter.Holder>() {

    // Master list in first-seen order; upsert keeps addresses unique within it.
    private val devices = mutableListOf<DeviceItem>()
    private val visibleDevices = mutableListOf<DeviceItem>()

    private var filterKeyword: String = ""
    // The setter refreshes every row even when the value is unchanged; only the log line depends
    // on a real change.
    var connectedAddress: String? = null
        set(value) {
            if (field != value) {
                LogUtils.i("BLE", "NrfOtaTestAdapter.connectedAddress $field -> $value")
            }
            field = value
            notifyDataSetChanged()
        }
    var connectingAddress: String? = null
        set(value) {
            if (field != value) {
                LogUtils.i("BLE", "NrfOtaTestAdapter.connectingAddress $field -> $value")
            }
            field = value
            notifyDataSetChanged()
        }

    inner class Holder(val binding: ItemDeviceBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("MissingPermission")
        fun bind(item: DeviceItem) {
            val address = item.device.address
            binding.tvName.text = item.name.ifBlank { "N/A" }
            binding.tvMeta.text = "$address  ${item.rssi}dBm"
            if (item.advertisePreview.isBlank()) {
                binding.tvAdv.visibility = View.GONE
            } else {
                binding.tvAdv.visibility = View.VISIBLE
                binding.tvAdv.text = "广播 ${item.advertisePreview}"
            }
            // Connected is checked before connecting, so an address equal to both shows as
            // connected while its button stays disabled.
            binding.btnConnect.text = when {
                address == connectedAddress -> "已连接"
                address == connectingAddress -> "连接中"
                else -> "连接"
            }
            binding.btnConnect.isEnabled = address != connectingAddress
            // A connected device's button is only dimmed, not disabled, so clicking it calls
            // onConnectClick again.
            binding.btnConnect.alpha = if (address == connectedAddress) 0.55f else 1f
            binding.btnConnect.setOnClickListener {
                LogUtils.i("BLE", "NrfOtaTestAdapter.connectClick mac=$address name=${item.name}")
                onConnectClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(visibleDevices[position])
    }

    override fun getItemCount(): Int = visibleDevices.size

    fun upsert(item: DeviceItem) {
        // Devices match by MAC address. In the new item, a blank name, advertise text, preview or
        // sn, or a protocolType of zero or less, keeps the stored value, while rssi always takes
        // the new reading. For example, an old name "Tag" with a new blank name and rssi -60 gives
        // "Tag" at -60.
        val index = devices.indexOfFirst { it.device.address == item.device.address }
        if (index >= 0) {
            val old = devices[index]
            devices[index] = old.copy(
                name = item.name.ifBlank { old.name },
                rssi = item.rssi,
                advertiseText = item.advertiseText.ifBlank { old.advertiseText },
                advertisePreview = item.advertisePreview.ifBlank { old.advertisePreview },
                protocolType = if (item.protocolType > 0) item.protocolType else old.protocolType,
                sn = item.sn.ifBlank { old.sn },
            )
        } else {
            devices.add(item)
            LogUtils.i("BLE", "NrfOtaTestAdapter.upsert new mac=${item.device.address} name=${item.name} rssi=${item.rssi} proto=${item.protocolType} sn=${item.sn}")
        }
        applyFilter()
    }

    fun clear() {
        LogUtils.i("BLE", "NrfOtaTestAdapter.clear size=${devices.size}")
        devices.clear()
        applyFilter()
    }

    fun setFilter(keyword: String) {
        if (filterKeyword != keyword) {
            LogUtils.i("BLE", "NrfOtaTestAdapter.setFilter keyword=$keyword")
        }
        // The keyword is assigned and reapplied even when unchanged, so repeating the same keyword
        // still refreshes the list.
        filterKeyword = keyword
        applyFilter()
    }

    private fun applyFilter() {
        // The filtered list is rebuilt from scratch, so every upsert rescans all devices.
        visibleDevices.clear()
        devices.forEach { item ->
            if (matches(item, filterKeyword)) {
                visibleDevices.add(item)
            }
        }
        notifyDataSetChanged()
        // The callback fires after the refresh with the filtered count first, then the total.
        onVisibleCountChanged(visibleDevices.size, devices.size)
    }
}
