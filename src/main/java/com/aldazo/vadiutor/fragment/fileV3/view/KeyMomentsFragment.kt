/*
 * Shows the markers of one recording in a list and lets the user jump playback to any of them.
 * Each non-null dbMessage from the shared FileDetailViewModel makes RecordMarkerViewModel load
 * markers for that device and file. The markers LiveData then feeds the adapter and the empty
 * state, and tells FileDetailActivity to refresh. Both view models are activity-scoped, so the
 * host activity sees the same instances. The observers use the lateinit adapter, so
 * setupRecyclerView must run before any marker list arrives.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.database.marker.RecordMarker
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.RecordMarkerViewModel
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil
import com.aldazo.vadiutor.utils.GsonUtils
import unnamed.KeyMomentsAdapter
import unnamed.KeyMomentsBinding

class KeyMomentsFragment : BaseFragment<KeyMomentsBinding>() {

    // 使用共享的 FileDetailViewModel
    private val sharedViewModel: FileDetailViewModel by activityViewModels()

    // 打点ViewModel（用于加载标记点列表）
    private val viewModel: RecordMarkerViewModel by activityViewModels()

    // RecyclerView适配器
    private lateinit var adapter: KeyMomentsAdapter

    var lightText: String? = null

    companion object {
        const val TAG = "打点调试"
    }

    /**
     * 当标记点列表变化时，通知Activity刷新TAB可见性
     */
    private fun notifyActivityRefreshTabVisibility() {
        // Catches exceptions so that a failure inside the activity's refresh cannot escape the
        // LiveData observer.
        try {
            val activity = activity
            // Only a FileDetailActivity host is notified; any other host, or a null activity after
            // detaching, is skipped.
            if (activity is FileDetailActivity) {
                activity.loadMarkersAndUpdateSeekBar()
            }
        } catch (e: Exception) {
            Log.e(TAG, "notifyActivityRefreshTabVisibility: 通知失败", e)
        }
    }

    /**
     * attachToRoot is false, so the container only supplies layout params and the fragment
     * framework attaches the view.
     */
    override fun provideViewBinding(container: ViewGroup?): KeyMomentsBinding {
        return KeyMomentsBinding.inflate(layoutInflater, container, false)
    }

    override fun initView() {
        setupRecyclerView()
    }

    override fun loadData() {
        observeViewModel()
    }

    override fun needDialog(): Boolean {
        return false
    }

    /**
     * 观察ViewModel的数据变化
     */
    private fun observeViewModel() {
        // 观察标记点列表变化（避免重复设置）
        viewModel.markers.observe(viewLifecycleOwner) { markers ->
            Log.d(TAG, "observeData: 标记点列表变化，数量=${markers.size}")
            // 打点弹框带未保存的临时标记（id < 0）时不提交，其余每次都提交（新增、删除后刷新）
            if (markers.none { it.id < 0 }) {
                // For example, ids 5, 8 and -1 are skipped while the dialog's draft exists, but 5,
                // 8 and 9 after saving are shown.
                markers.forEachIndexed { index, marker ->
                    Log.d(TAG, "observeData: [$index] id=${marker.id}, timestamp=${marker.timestamp}, note=${marker.note}")
                }
                // Submits even unchanged lists, so a reload after a delete always reaches the
                // adapter.
                adapter.submitList(markers)
                updateEmptyState(markers.isEmpty())
                // 通知Activity刷新TAB可见性
                notifyActivityRefreshTabVisibility()
            }
        }

        // 观察加载状态
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            Log.d(TAG, "observeData: 加载状态变化，isLoading=$isLoading")
        }

        viewModel.message.observe(viewLifecycleOwner) { message ->
            message?.let {
                Log.d(TAG, "observeData: 收到消息提示: $it")
            }
        }

        // Every non-null message reloads markers, so repeated messages for the same file trigger
        // repeated loads.
        sharedViewModel.dbMessage.observe(viewLifecycleOwner) { message ->
            if (message != null){
                Log.d(TAG, "observeData: 收到消息提示dbMessage: ${GsonUtils.toJson(message)}")
                // The message's deviceMac and recordFileName identify which recording's markers to
                // fetch.
                viewModel.loadMarkers(
                    identify = message.deviceMac,
                    fileName = message.recordFileName
                )
            }
        }
    }

    /**
     * 处理标记点点击
     */
    private fun onMarkerClick(marker: RecordMarker) {
        // A failed seek or play is logged and swallowed, leaving the list usable.
        try {
            // marker.timestamp 是毫秒数
            val targetTime = marker.timestamp
            Log.d(TAG, "onMarkerClick: 点击标记点，跳转到时间=${targetTime}ms")

            // 使用 MediaPlayerUtil 进行跳转
            MediaPlayerUtil.seekTo(marker.timestamp)

            // 跳转后自动播放
            MediaPlayerUtil.play()

        } catch (e: Exception) {
            Log.e(TAG, "onMarkerClick: 跳转失败", e)
            e.printStackTrace()
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() {
        // Row clicks are routed back here so the fragment, not the adapter, drives playback.
        adapter = KeyMomentsAdapter { marker ->
            onMarkerClick(marker)
        }
        binding.rvMarkers.adapter = adapter
        // Set here because no layout manager is given in the binding.
        binding.rvMarkers.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 显示recordId无效提示
     */
    private fun showRecordIdInvalidMessage() {
        binding.groupEmpty.visibility = View.VISIBLE
        binding.rvMarkers.visibility = View.GONE
    }

    /**
     * 更新空状态显示
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        Log.d(TAG, "updateEmptyState: isEmpty=$isEmpty")
        // The two views always get opposite visibility, so only one of them shows at a time.
        binding.groupEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvMarkers.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

}
