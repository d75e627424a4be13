/*
 * Lets the user pick one scene template from category groups passed in by intent, confirms the
 * choice with the server, and returns the server's template list as the activity result. initView
 * checks the extra and hands it to bindCategories, which sorts the categories, flattens their
 * templates into one list, marks the first pick and binds a vertical list whose rows each hold a
 * horizontal list of cards. The selection lives in selectedTemplateId and selectedTemplate and is
 * copied into each bean's selected flag, which is what the cards draw from. Tapping a card moves
 * the selection and refreshes the rows; the use button sends the id, saves it, sets the result and
 * finishes.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import unnamed.ApiProvider
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bean.template.SceneTemplateBean
import com.aldazo.vadiutor.bean.template.SceneTemplateCategoryBean
import com.aldazo.vadiutor.databinding.ActivityTemplatesSelectBinding
import com.aldazo.vadiutor.databinding.ItemTemplateCardBinding
import com.aldazo.vadiutor.databinding.ItemTemplateCategoryBinding
import unnamed.LoadingDialog
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.utils.GlideUtils
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplatesSelectActivity : BaseActivity<ActivityTemplatesSelectBinding>() {

    private val viewModel: SelectTemplateViewModel by viewModels()

    /**
     * selectedTemplateId and selectedTemplate are always set together; the id is the value that
     * applySelectionToBeans and both adapters compare against.
     */
    private var selectedTemplateId: Long? = null
    private var selectedTemplate: SceneTemplateBean? = null
    /**
     * Holds the same bean objects as categories, because addAll copies references. Setting
     * selected here therefore changes what every card adapter sees.
     */
    private val templates = mutableListOf<SceneTemplateBean>()

    private var loadingDialog: LoadingDialog? = null
    /**
     * This sorted order fixes the outer adapter positions that scrollToSelectedTemplate scrolls
     * to.
     */
    private var categories: List<SceneTemplateCategoryBean> = emptyList()

    override fun getViewBinding(): ActivityTemplatesSelectBinding =
        ActivityTemplatesSelectBinding.inflate(layoutInflater)

    override fun initView() {
        binding.ivBack.setOnSafeClick { finish() }
        binding.tvUseTemplate.setOnSafeClick { useSelectedTemplate() }

        // 接收传入数据并展示
        val list: ArrayList<SceneTemplateCategoryBean>? =
            intent.getSerializableExtra(EXTRA_TEMPLATES) as? ArrayList<SceneTemplateCategoryBean>
        // A missing extra, an extra of another type (as? yields null) or an empty list closes the
        // page at once, so bindCategories never runs with nothing to show.
        if (list.isNullOrEmpty()) {
            finish(); return
        }

        bindCategories(list)
    }

    private fun bindCategories(source: List<SceneTemplateCategoryBean>) {
        // 排序
        categories = source.sortedBy { it.sortOrder ?: Int.MAX_VALUE }

        // 拍平模板用于当前选择与预览
        templates.clear()
        categories.forEach { c -> templates.addAll(c.templates.orEmpty()) }

        // 默认选中：第一个 selected==true 的模板
        selectedTemplate = templates.firstOrNull { it.selected == true }
        selectedTemplateId = selectedTemplate?.id

        // 同步到数据（选中态展示）
        applySelectionToBeans()

        // 外层纵向列表，内部 RecyclerView 横向
        val categoryAdapter = CategoryAdapter { tpl ->
            // 点击切换选中
            selectedTemplateId = tpl.id
            selectedTemplate = tpl
            refreshAllSelectionUi()
        }
        binding.rvCategories.layoutManager = LinearLayoutManager(this)
        binding.rvCategories.adapter = categoryAdapter
        // The adapter gets its own mutable copy of the list, but it holds the same beans.
        categoryAdapter.setNewInstance(categories.toMutableList())

        // 进入页面时，自动滚动到当前选中模板位置
        scrollToSelectedTemplate()
    }

    /**
     * Returns early when nothing is selected or the id is in no category. If the same id appears
     * in two categories, the first one wins.
     */
    private fun scrollToSelectedTemplate() {
        val id = selectedTemplateId ?: return
        // 找到外层分组索引与组内索引
        val targetCategoryIndex = categories.indexOfFirst { c -> c.templates.orEmpty().any { it.id == id } }
        if (targetCategoryIndex < 0) return
        val targetTemplateIndex = categories[targetCategoryIndex].templates.orEmpty().indexOfFirst { it.id == id }
        if (targetTemplateIndex < 0) return

        // 1) 让外层滚动到对应分组
        binding.rvCategories.post {
            (binding.rvCategories.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(targetCategoryIndex, 0)
                ?: binding.rvCategories.scrollToPosition(targetCategoryIndex)

            // 2) 再让对应分组内部横滑到选中项
            binding.rvCategories.post {
                scrollHorizontalToSelected(targetCategoryIndex, targetTemplateIndex)
            }
        }
    }

    private fun scrollHorizontalToSelected(categoryIndex: Int, templateIndex: Int) {
        // 兼容分组项尚未 attach 的情况：若找不到内部列表则稍后再找一次
        val holder = binding.rvCategories.findViewHolderForAdapterPosition(categoryIndex)
        val innerRv = holder?.itemView?.findViewById<RecyclerView>(R.id.rv_templates)
        if (innerRv == null) {
            binding.rvCategories.post {
                val h2 = binding.rvCategories.findViewHolderForAdapterPosition(categoryIndex)
                h2?.itemView?.findViewById<RecyclerView>(R.id.rv_templates)?.let { rv ->
                    scrollHorizontalRv(rv, templateIndex)
                }
            }
            return
        }
        scrollHorizontalRv(innerRv, templateIndex)
    }

    /**
     * Offset 0 puts the card at the start edge. A layout manager other than LinearLayoutManager
     * falls back to plain scrollToPosition.
     */
    private fun scrollHorizontalRv(rv: RecyclerView, index: Int) {
        rv.post {
            (rv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                ?: rv.scrollToPosition(index)
        }
    }

    private fun applySelectionToBeans() {
        // Beans with a null id are never marked, and when selectedTemplateId is null every flag
        // becomes false.
        templates.forEach { it.selected = it.id != null && it.id == selectedTemplateId }
    }

    // -------- Adapters --------

    inner class CategoryAdapter(
        private val onItemClick: (SceneTemplateBean) -> Unit
    ) : unnamed.BaseBindingAdapter<ItemTemplateCategoryBinding, SceneTemplateCategoryBean>() {

        override fun convertWithBinding(
            holder: unnamed.BindingViewHolder<ItemTemplateCategoryBinding>,
            binding: ItemTemplateCategoryBinding,
            item: SceneTemplateCategoryBean
        ) {
            // 大标题
            binding.tvCategoryTitle.text = item.title.orEmpty()

            // 内部横滑
            val innerData = item.templates.orEmpty().toMutableList()
            // Rows are recycled, so the inner adapter and layout manager made on the first bind
            // are reused and only the data is replaced.
            val innerAdapter = binding.rvTemplates.adapter as? TemplateCardAdapter
            if (innerAdapter == null) {
                val adapter = TemplateCardAdapter(onItemClick)
                binding.rvTemplates.layoutManager =
                    LinearLayoutManager(this@TemplatesSelectActivity, LinearLayoutManager.HORIZONTAL, false)
                binding.rvTemplates.adapter = adapter
                adapter.setNewInstance(innerData)
            } else {
                innerAdapter.setNewInstance(innerData)
            }

            // 若组内包含当前选中模板，则自动横向定位到选中位置
            val selectedIndex = innerData.indexOfFirst { it.id != null && it.id == selectedTemplateId }
            // This runs every time the row is bound, so a row scrolled back into view scrolls its
            // cards to the selected one again.
            if (selectedIndex >= 0) {
                binding.rvTemplates.post {
                    (binding.rvTemplates.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(selectedIndex, 0)
                        ?: binding.rvTemplates.scrollToPosition(selectedIndex)
                }
            }
        }
    }

    /**
     * The class is nested, not inner, so it cannot read the activity's selection. It draws only
     * from each bean's selected flag, which must be updated before the refresh.
     */
    class TemplateCardAdapter(
        private val onItemClick: (SceneTemplateBean) -> Unit
    ) : unnamed.BaseBindingAdapter<ItemTemplateCardBinding, SceneTemplateBean>() {

        init {
            setOnItemClickListener { _, _, position ->
                data.getOrNull(position)?.let { onItemClick.invoke(it) }
            }
        }

        override fun convertWithBinding(
            holder: unnamed.BindingViewHolder<ItemTemplateCardBinding>,
            binding: ItemTemplateCardBinding,
            item: SceneTemplateBean
        ) {
            binding.tvTitle.text = item.title

            // 封面
            if (item.icon != null) {
                GlideUtils.loadImageByCache(context, item.icon, binding.ivIcon)
            } else {
                // A recycled card would otherwise keep the previous template's cover when the icon
                // is null.
                binding.ivIcon.setImageDrawable(null)
            }

            // 选中态边框 + 勾选
            val selected = item.selected == true
            binding.rootLayout.background =
                ResourcesCompat.getDrawable(context.resources,
                    if (selected) R.drawable.bg_template_selected else R.drawable.bg_template_unselect,
                    null)
            binding.ivSelected.visibility = if (selected) View.VISIBLE else View.GONE

            // 标签：最多两行
            val tags = item.tags.orEmpty()
            // Only the first two tags are shown. For example, tags a, b, c show a and b.
            when {
                tags.isEmpty() -> {
                    binding.tvDesc1.visibility = View.GONE
                    binding.tvDesc2.visibility = View.GONE
                }
                tags.size == 1 -> {
                    binding.tvDesc1.text = tags[0]
                    binding.tvDesc1.visibility = View.VISIBLE
                    binding.tvDesc2.visibility = View.GONE
                }
                else -> {
                    binding.tvDesc1.text = tags[0]
                    binding.tvDesc2.text = tags[1]
                    binding.tvDesc1.visibility = View.VISIBLE
                    binding.tvDesc2.visibility = View.VISIBLE
                }
            }
        }
    }

    // -------- 工具 & 使用逻辑 --------

    private fun refreshAllSelectionUi() {
        // The flags are updated before any refresh so the rebinds read the new selection.
        applySelectionToBeans()
        // Attached category rows refresh their cards here; other rows are marked changed so they
        // pick up the new flags from the beans when they are bound again.
        val outerAdapter = binding.rvCategories.adapter
        // A null adapter gives a count of 0, so the loop does nothing.
        val count = outerAdapter?.itemCount ?: 0
        for (i in 0 until count) {
            val holder = binding.rvCategories.findViewHolderForAdapterPosition(i)
            val innerAdapter = holder?.itemView?.findViewById<RecyclerView>(R.id.rv_templates)?.adapter
            if (innerAdapter != null) innerAdapter.notifyDataSetChanged() else outerAdapter?.notifyItemChanged(i)
        }
    }

    /** 显示 loading 弹窗 */
    private fun showLoading() {
        // The dialog is created lazily and shown only if it is not already showing, so repeated
        // calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    private fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
        // Dropping the reference makes the next showLoading build a fresh dialog.
        loadingDialog = null
    }

    private fun useSelectedTemplate() {
        val selected = selectedTemplate
        val id = selected?.id
        // Both the bean and its id are needed, since the id is what the request sends.
        if (selected == null || id == null) {
            ToastUtil.showToastShort(R.string.dialog_summary_select_templates)
            return
        }

        // Checked before launching, so no loading dialog appears when offline.
        if (!NetworkUtil.isNetSystemUsable(MyApp.getInst())) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }

        // 发起请求
        lifecycleScope.launch {
            showLoading()
            try {
                // blockingFirst holds an IO thread until the first emission. An error emission is
                // thrown here and handled by the catch below.
                val resp = withContext(Dispatchers.IO) {
                    ApiProvider.getApiService().selectSceneTemplate(id).blockingFirst()
                }
                if (resp?.isSuccess == true) {
                    // 保存当前选择到 SP
                    SPUtils.getInstance().setSelectTransType(id.toInt())

                    // 回传结果给上一个页面
                    val data = Intent().apply {
                        // If data is not an ArrayList, the cast throws and the catch below toasts
                        // the exception message.
                        putExtra(EXTRA_QUICK_TEMPLATES, resp.data as ArrayList<SceneTemplateBean>)
                    }
                    setResult(Activity.RESULT_OK, data)
                    finish()
                } else {
                    // The server's message is preferred, and the no-network string is used when it
                    // is null.
                    val msg = resp?.msg ?: getString(R.string.net_no_network_exception)
                    ToastUtil.showToastShort(msg)
                }
            } catch (e: Exception) {
                val msg = e.message ?: getString(R.string.net_no_network_exception)
                ToastUtil.showToastShort(msg)
            } finally {
                // Runs on success, failure and exception alike. On success finish has already been
                // called.
                dismissLoading()
            }
        }
    }

    companion object {
        const val EXTRA_TEMPLATES = "extra_templates"
        const val EXTRA_QUICK_TEMPLATES = "extra_quick_templates"
        const val REQUEST_CODE = 24593

        /**
         * Callers that want the returned EXTRA_QUICK_TEMPLATES must launch this intent for a
         * result. start uses plain startActivity, so no result comes back.
         */
        fun createIntent(context: Context, templates: ArrayList<SceneTemplateCategoryBean>): Intent {
            return Intent(context, TemplatesSelectActivity::class.java).apply {
                putExtra(EXTRA_TEMPLATES, templates)
            }
        }

        fun start(context: Context, templates: ArrayList<SceneTemplateCategoryBean>) {
            context.startActivity(createIntent(context, templates))
        }
    }
}
