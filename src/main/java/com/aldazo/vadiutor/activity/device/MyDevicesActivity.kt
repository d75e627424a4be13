/*
 * Lists the user's bound devices from the stored user info and flags the one that is the currently
 * connected pen. Tapping a connected row opens its details, and the unbind button unbinds any row.
 * The string list passed to start through FILE_LIST is only forwarded to DeviceDetailsActivity.
 * Unbinding calls DeviceUnbindHelper.handleDisconnectUnbind directly, with no confirmation dialog,
 * and removes the row when the result is true.
 */
package com.aldazo.vadiutor.activity.device

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import unnamed.ActivityMyDevicesBinding
import unnamed.DeviceAdapter

class MyDevicesActivity : BaseActivity<ActivityMyDevicesBinding>() {
    companion object {
        const val FILE_LIST = "FILE_LIST"

        @JvmStatic
        fun start(context: Context, list: ArrayList<String>) {
            val starter = Intent(context, MyDevicesActivity::class.java)
            starter.putStringArrayListExtra(FILE_LIST, list)
            context.startActivity(starter)
        }
    }

    /**
     * Stays empty when the extra is missing or empty, and DeviceDetailsActivity then gets an empty
     * list.
     */
    private val fileList = ArrayList<String>()
    override fun getViewBinding(): ActivityMyDevicesBinding {
        return ActivityMyDevicesBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        val dataList = intent.getStringArrayListExtra(FILE_LIST)
        if (dataList != null && dataList.isNotEmpty()) {
            fileList.clear()
            fileList.addAll(dataList)
        }
        binding.titleBar.setTitle(resources.getString(R.string.device_title_my_device))
        initRecyclerView()
    }

    private fun initRecyclerView() {
        binding.rvDevices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val adapter = DeviceAdapter().apply {
            // Item点击
            setOnItemClickListener { _, _, position ->
                val bean = data[position]
                // Taps on rows that are not connected do nothing.
                if ((bean as DeviceAdapter.Item).isConnected) {
                    DeviceDetailsActivity.start(this@MyDevicesActivity, fileList)
                }
            }
            // 设置 Item 子 View 点击
            setOnItemChildClickListener { _, _, position ->
                val item = data[position] as DeviceAdapter.Item
                val device = item.device
                // This screen never sets showAction or dismissAction. The helper reuses those of
                // an earlier handleDisconnect that has not ended yet, or shows nothing.
                DeviceUnbindHelper.handleDisconnectUnbind(device.snNumber) { result ->
                    if (result) {
                        // The row is looked up again when the result arrives, because earlier
                        // removals can shift positions. indexOf returns -1 if the row is already
                        // gone, and then nothing is removed.
                        val index = data.indexOf(item)
                        if (index >= 0) removeAt(index)
                        ToastUtil.showToastShort(resources.getString(R.string.device_unbind2))
                    } else {
                        // Any false result shows the network message, including a server refusal.
                        ToastUtil.showToastShort(resources.getString(R.string.net_no_network_exception))
                    }
                }
            }
            // Only the tv_unbind child view triggers the child click listener above.
            addChildClickViewIds(R.id.tv_unbind)
        }
        binding.rvDevices.adapter = adapter
        setAdapterData(adapter)
    }

    private fun setAdapterData(adapter: DeviceAdapter) {
        val mUserInfo = SPUtils.getInstance().userInfo
        // With no user info or an empty equipment list, the adapter is left without data.
        if (mUserInfo != null && !mUserInfo.userEquipmentList.isNullOrEmpty()) {
            val list = ArrayList<DeviceAdapter.Item>()
            mUserInfo.userEquipmentList?.forEach {
                // A row is connected only if its sn is non-empty, equals RecordPenManager.identify
                // and the manager reports a connection. For example, sn "A1" with identify "A1"
                // but isConnected false gives a row that is not connected.
                val connected = it.snNumber.isNotEmpty()
                        && it.snNumber == RecordPenManager.identify
                        && RecordPenManager.inst.isConnected
                list.add(DeviceAdapter.Item(it, connected))
            }
            adapter.setNewInstance(list)
        }
    }
}
