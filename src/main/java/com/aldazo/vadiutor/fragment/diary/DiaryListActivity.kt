/*
 * Shows the diary list in a RecyclerView fed by the list view model, and opens the detail screen
 * when an item with an id is tapped. It shows or hides the progress view and the empty state from
 * the model's LiveData, and turns errors into toasts. Observers are registered before load is
 * called so they receive the first results.
 */
package com.aldazo.vadiutor.fragment.diary

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.utils.ToastUtil
import unnamed.ActivityDiaryListBinding
import unnamed.DiaryListAdapter
import unnamed.DiaryListViewModel

class DiaryListActivity : BaseActivity<ActivityDiaryListBinding>() {

    private val viewModel: DiaryListViewModel by viewModels()

    private val adapter = DiaryListAdapter { item ->
        item.id?.let {
            DiaryDetailActivity.start(this, it)
        }
    }

    override fun initView() {
        super.initView()
        setViewMarginTop()
        binding.ivBack.setOnClickListener { finish() }
        binding.rvDiary.layoutManager = LinearLayoutManager(this)
        binding.rvDiary.adapter = adapter
    }

    override fun initData() {
        viewModel.items.observe(this) { items ->
            adapter.submit(items)
        }
        viewModel.loading.observe(this) { loading ->
            binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
            // While loading, the empty state stays hidden even if the previous list was empty.
            if (loading) {
                binding.layoutEmpty.visibility = View.GONE
            }
        }
        viewModel.empty.observe(this) { empty ->
            binding.layoutEmpty.visibility = if (empty && viewModel.loading.value != true) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(this) { event ->
            event.get()?.let { ToastUtil.showToastShort(it) }
        }
        viewModel.load()
    }

    override fun getViewBinding(): ActivityDiaryListBinding {
        return ActivityDiaryListBinding.inflate(layoutInflater)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DiaryListActivity::class.java))
        }
    }
}
