/*
 * Wraps LiveEventBus behind string keys, so any component can post a value to a named channel and
 * others can observe it. Senders go through sendMessage or its helpers, which fetch the channel
 * for the key and post to it. Receivers fetch the same key and register an Observer. Sender and
 * receiver meet only through the key string, so both must use the same constant below.
 */
package unnamed

import androidx.lifecycle.MutableLiveData as MutableData
import com.jeremyliao.liveeventbus.LiveEventBus as MessageBus
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

object EventBus {
    /**
     * Held by the object itself and separate from the bus channels; sendFileValue posts to the
     * EVENT_FILE channel, not to this LiveData.
     */
    val fileLiveData = MutableData<FileEvent>()

    /** The bus channel of a key, for callers that post to or observe it directly. */
    @JvmStatic
    fun get(key: String) = MessageBus.get<Any>(key)

    /**
     * Typed variant of get; the Class argument lets Java callers, who reach both overloads as
     * static methods, name the value type.
     */
    @JvmStatic
    fun <T> get(key: String, type: Class<T>) = MessageBus.get(key, type)

    /**
     * The observer is bound to lifecycleOwner, so LiveData delivery stops once that owner is
     * destroyed and no manual removal is needed.
     */
    fun  <T>observe(key: String, lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        MessageBus.get<T>(key).observe(lifecycleOwner, observer)
    }

    /**
     * Stays registered with no lifecycle, so pair it with removeObserver using the same key and
     * the same observer instance, or it keeps receiving.
     */
    fun observeForever(key: String, observer: Observer<Any>) {
        MessageBus.get<Any>(key).observeForever(observer)
    }

    fun removeObserver(key: String, observer: Observer<Any>) {
        MessageBus.get<Any>(key).removeObserver(observer)
    }

    open class ScanEvent(val isStartScan: Boolean = true, val where: String = "")

    /**
     * type is an Int code such as the EVENT_TYPE_* values; the nullable vars default to 0 and may
     * be changed after construction.
     */
    open class FileEvent(
        val type: Int,
        val fileName: String,
        val aliasName: String,
        var fileType: Int? = 0,
        var seek: Int? = 0,
        var size: Int? = 0,
        val mac: String? = null,
        val path: String? = null
    )

    data class EventSpeakerRenamed(val fileName: String, val deviceMac: String, val precisionTransferData: String)
    data class EventSummaryEdited(val fileName: String, val deviceMac: String, val newTitle: String, val precisionTransferData: String)
    data class EventKeywordEdited(val fileName: String, val deviceMac: String, val recordId: Long, val keywords: ArrayList<String>)

    fun sendFileValue(eventFile: FileEvent) {
        //文件刷新消息
        sendMessage(EVENT_FILE, eventFile)
    }

    fun <T>sendMessage(key: String, value: T) {
        MessageBus.get<T>(key).post(value)
    }

    fun sendStartScan(event: ScanEvent) {
        sendMessage(EVENT_ADD_PAGE_SCAN_BLE, event)
    }

    const val EVENT_TYPE_DELETE = 0//文件删除
    const val EVENT_TYPE_EDIT = 1//文件重命名
    const val EVENT_TYPE_CREATE = 2//新增文件
    const val EVENT_TYPE_REFRESH = 3//文件大小修改
    const val EVENT_FILE = "EVENT_FILE"//用于更新文件类型的消息
    const val EVENT_TYPE_DELETE_DEVICE = 4//删除AI设备消息
    const val EVENT_TYPE_EX = 5//移除AI设备消息
    const val EVENT_TYPE_CLEAR_RECORD = 6//删除某AI设备的所有获取录音记录
    const val EVENT_TYPE_RECORD_SAVE_FAIL = 7//录音保存失败
    const val EVENT_TYPE_TABLET_SAVE_RECORD = 8//录音保存完成，用于AI平板管理录音数量

    const val EVENT_RESET_RECONN_COUNT = "EVENT_RESET_RECONN_COUNT"//重置获取当前录音失败的设备的重连次数
    const val EVENT_SPEAKER_RENAMED = "EVENT_SPEAKER_RENAMED"
    const val EVENT_SUMMARY_EDITED = "EVENT_SUMMARY_EDITED"
    const val EVENT_KEYWORD_EDITED = "EVENT_KEYWORD_EDITED"

    const val EVENT_OTA_DISCONNECTED = "EVENT_OTA_DISCONNECTED"
    const val EVENT_CLICK_CREATE_TRANS = "EVENT_CLICK_CREATE_TRANS"
    const val EVENT_UPDATE_PRECISION_DATA = "EVENT_UPDATE_PRECISION_DATA"
    const val EVENT_WIFI_DISCONNECTED = "EVENT_WIFI_DISCONNECTED"

    //蓝牙页面扫描到的蓝牙，通过该event通知录音页面更新蓝牙列表
    const val KEY_BLE_SCAN_EVENT = "key_ble_scan_event"
    //蓝牙连接状态
    const val KEY_BLE_CONNECT_STATE = "ble_connect_state"
    const val VALUE_BLE_CONNECT_SUCCESS = "ble_connect_success"
    const val VALUE_BLE_CONNECT_FAIL = "ble_connect_fail"
    const val VALUE_BLE_DISCONNECTED = "ble_disconnected"

    const val EVENT_TRANSFER_START_WIFI = "EVENT_TRANSFER_START_WIFI"

    const val EVENT_ADD_PAGE_SCAN_BLE = "EVENT_ADD_PAGE_SCAN_BLE"
}
