/*
 * Loads scene templates from the API and uses them to open either a transcription dialog or a
 * template-selection screen. initGetSceneTemplatesQuickSelect fetches the quick-select list and
 * then the category list, and stores each in LiveData. showTransSummaryDialog and goViewAll use
 * the cached list at once when one exists. When no list is cached, they show a loading dialog and
 * leave a listener, which the loader calls once its data arrives. These entry points never start a
 * load themselves, so a deferred request finishes only after initGetSceneTemplatesQuickSelect
 * runs. All paths share one loading dialog and one error LiveData.
 */
package com.aldazo.vadiutor.fragment.fileV3.vm

import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.template.SceneTemplateBean
import com.aldazo.vadiutor.bean.template.SceneTemplateCategoryBean
import com.aldazo.vadiutor.fragment.fileV3.view.TemplatesSelectActivity
import com.aldazo.vadiutor.fragment.fileV3.view.TranscriptDialog2
import com.aldazo.vadiutor.utils.ActivityStackManager
import com.aldazo.vadiutor.utils.LogUtils
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiProvider
import unnamed.LoadingDialog
import androidx.lifecycle.MutableLiveData as MutableData

class SelectTemplateViewModel(application: Application) : AndroidViewModel(application){

    /**
     * Stays null until the first successful load, and a null value is how showTransSummaryDialog
     * knows it must wait for data.
     */
    private val quickSelectTemplatesMutable = MutableData<ArrayList<SceneTemplateBean>>()
    val quickSelectTemplates : LiveData<ArrayList<SceneTemplateBean>> = quickSelectTemplatesMutable
    /**
     * Set only when a dialog request arrives before data. The loader calls it after a successful
     * response and clears it when a waiting request fails.
     */
    private var quickSelectListener: ((ArrayList<SceneTemplateBean>) -> Unit)? = null

    private val allTemplatesMutable = MutableData<ArrayList<SceneTemplateCategoryBean>>()
    val quickAllTemplates : LiveData<ArrayList<SceneTemplateCategoryBean>> = allTemplatesMutable
    private var allTemplatesListener: ((ArrayList<SceneTemplateCategoryBean>) -> Unit)? = null

    /**
     * Reset to null at the start of each request and set to the failure message when a request
     * fails.
     */
    private val errorMessageMutable = MutableData<String?>()
    val errorMessage : LiveData<String?> = errorMessageMutable

    /**
     * Created lazily against the top activity and shared by both entry points and the loader's
     * failure path.
     */
    private var loadingDialog: LoadingDialog? = null

    fun showTransSummaryDialog(fileName: String, duration: String,
                               selectedTemplateId: Int? = null,
                               isSummary: Boolean,
                               callback: ((TranscriptDialog2.LanguageOption, TranscriptDialog2.LanguageOption, Int) -> Unit)? = null) {
        // Without a network connection the method only shows a toast. No loading dialog appears
        // and the cache is left untouched.
        if (!NetworkUtil.isNetSystemUsable(MyApp.inst)) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        LogUtils.i("APP","显示转写弹窗 ---> selectedTemplateId: $selectedTemplateId")
        viewModelScope.launch {
            errorMessageMutable.value = null
            try {
                showLoading()
                // Nothing is fetched here: the loading dialog stays up until the loader invokes
                // this listener or reports a failure.
                if (quickSelectTemplatesMutable.value == null) {
                    quickSelectListener = { templates ->
                        dismissLoading()
                        showDialog(fileName, duration, templates, isSummary, callback)
                    }
                } else {
                    dismissLoading()
                    val templates = quickSelectTemplatesMutable.value!!
                    // On the cached path, the selected template moves to the front.
                    // orderBySelected reorders the cached list itself, not a copy.
                    val list = orderBySelected(templates)
                    showDialog(fileName, duration, list, isSummary, callback)
                }
            } catch (e: Exception) {
                dismissLoading()
                errorMessageMutable.value = e.message
                // A null exception message falls back to the no-network string.
                val errorMsg = e.message?: getApplication<Application>().getString(R.string.net_no_network_exception)
                ToastUtil.showToastShort(errorMsg)
            }
        }
    }


    fun goViewAll(selectedTemplateId: Int? = null, launcher: ActivityResultLauncher<Intent?>? = null) {
        if (!NetworkUtil.isNetSystemUsable(MyApp.inst)) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        viewModelScope.launch {
            errorMessageMutable.value = null
            try {
                showLoading()
                // Same deferral as the dialog path, but for the category list, which is filled by
                // the loader's second request.
                if (allTemplatesMutable.value == null) {
                    allTemplatesListener = { templates ->
                        dismissLoading()
                        skipActivity(selectedTemplateId, templates, launcher)
                    }
                } else {
                    dismissLoading()
                    val templates = allTemplatesMutable.value!!
                    skipActivity(selectedTemplateId, templates, launcher)
                }
            } catch (e: Exception) {
                dismissLoading()
                errorMessageMutable.value = e.message
                val errorMsg = e.message?: getApplication<Application>().getString(R.string.net_no_network_exception)
                ToastUtil.showToastShort(errorMsg)
            }
        }
    }

    private fun showLoading() {
        // A dialog is only built when the top activity is a FragmentActivity. Otherwise, this and
        // dismissLoading do nothing.
        if (loadingDialog == null) {
            val topActivity = ActivityStackManager.getInstance().topActivity
            if (topActivity is FragmentActivity) { loadingDialog = LoadingDialog(topActivity) }
        }
        if (loadingDialog != null && !loadingDialog!!.isShowing) { loadingDialog!!.show() }
    }

    private fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
            // Clearing the field lets the next showLoading build a new dialog against whichever
            // activity is then on top.
            loadingDialog = null
        }
    }

    /**
     * Ends a request that is still waiting: it hides loading, publishes the message and shows a
     * toast, using the no-network text if the message is null.
     */
    private fun notifyLoadFailed(message: String?) {
        dismissLoading()
        errorMessageMutable.value = message
        ToastUtil.showToastShort(message ?: getApplication<Application>().getString(R.string.net_no_network_exception))
    }

    fun initGetSceneTemplatesQuickSelect(selectedTemplateId: Int? = null) {
        // The id is resolved once, before launching, so both requests use the same template type.
        val templateId = getAdapterTypeId(selectedTemplateId)
        viewModelScope.launch {
            try {
                // blockingFirst runs on the IO dispatcher, and the result is handled back on the
                // main thread that viewModelScope uses.
                val result = withContext(Dispatchers.IO) { ApiProvider.getApiService().getSceneTemplatesQuickSelect(templateId.toLong()).blockingFirst() }
                result?.let {
                    if (it.isSuccess) {
                        val templates = ArrayList<SceneTemplateBean>()
                        templates.addAll(it.data)
                        refreshQuickSelectTemplates(templates)
                        quickSelectListener?.invoke(templates)
                    } else if (quickSelectListener != null && quickSelectTemplatesMutable.value == null) {
                        quickSelectListener = null
                        notifyLoadFailed(null)
                    }
                }
                // The category request runs after the quick-select request whatever its outcome.
                // An exception in the first request skips this one.
                val allResult = withContext(Dispatchers.IO) { ApiProvider.getApiService().getSceneTemplatesAll(templateId.toLong()).blockingFirst() }
                allResult?.let {
                    if (it.isSuccess) {
                        val templates = ArrayList<SceneTemplateCategoryBean>()
                        templates.addAll(it.data)
                        refreshAllTemplates(templates)
                        allTemplatesListener?.invoke(templates)
                    } else if (allTemplatesListener != null && allTemplatesMutable.value == null) {
                        allTemplatesListener = null
                        notifyLoadFailed(null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Only callers that are waiting with no cached data are released. One toast covers
                // both lists if both were waiting.
                val quickWaiting = quickSelectListener != null && quickSelectTemplatesMutable.value == null
                val allWaiting = allTemplatesListener != null && allTemplatesMutable.value == null
                if (quickWaiting) { quickSelectListener = null }
                if (allWaiting) { allTemplatesListener = null }
                if (quickWaiting || allWaiting) { notifyLoadFailed(e.message) }
            }
        }
    }

    /**
     * 获取当前的摘要类型ID
     */
    private fun getAdapterTypeId(selectedTemplateId: Int? = null): Int{
        // A stored value of -1 means no choice has been saved. Examples: stored -1 with null
        // passed gives 10; stored 7 with 7 passed gives 7; stored 5 with 7 passed keeps 5.
        var selectSummaryType = SPUtils.getInstance().selectTransType
        if (selectSummaryType == -1 || (selectedTemplateId!=null && selectSummaryType == selectedTemplateId)) {
            selectSummaryType = selectedTemplateId?: 10
        }
        return selectSummaryType
    }


    /**
     * 显示弹窗
     */
    private fun showDialog(fileName: String, duration: String, templates: ArrayList<SceneTemplateBean>, summaryText: Boolean,
                           listener: ((TranscriptDialog2.LanguageOption, TranscriptDialog2.LanguageOption, Int) -> Unit)? = null) {
        val topActivity = ActivityStackManager.getInstance().topActivity
        // When the top activity is not a FragmentActivity, no dialog is shown. The loading dialog
        // has already been dismissed by this point.
        if (topActivity is FragmentActivity) {
            // The dialog receives this ViewModel, so it can call back into it.
            TranscriptDialog2.getInst(fileName, duration, templates, summaryText, this, listener)
                .show(topActivity.supportFragmentManager, "TranscriptDialog2")
        }
    }


    /**
     * 跳转到场景模板选择页面
     */
    private fun skipActivity(selectedTemplateId: Int? = null, allTemplates: ArrayList<SceneTemplateCategoryBean>,
                             resultLauncher: ActivityResultLauncher<Intent?>? = null) {
        // With no top activity, nothing is marked or launched.
        val topActivity = ActivityStackManager.getInstance().topActivity ?: return
        val adapterTypeId = getAdapterTypeId(selectedTemplateId)
        // 遍历所有场景
        for (index in allTemplates.indices) {
            if (allTemplates[index].templates != null) {
                // 获取当前场景下的所有模板
                val subTemplates = allTemplates[index].templates
                if (!subTemplates.isNullOrEmpty()) {
                    // 遍历所有模板
                    val size = allTemplates[index].templates!!.size
                    for (j in 0 until size) {
                        // 是默认选中则I为true,否者则为false
                        allTemplates[index].templates!![j].selected = allTemplates[index].templates!![j].id?.toInt()==adapterTypeId
                    }
                }
            }
        }
        // The outer list is copied, but the category and template objects inside are shared with
        // the cache.
        val intent = TemplatesSelectActivity.createIntent(topActivity, ArrayList(allTemplates))
        // A launcher lets the caller receive the activity's result. Without one, the screen is
        // started plainly.
        if (resultLauncher != null) {
            resultLauncher.launch(intent)
        } else {
            topActivity.startActivity(intent)
        }
    }



    /**
     * 把选中的模板移到列表首位
     */
    fun orderBySelected(list: ArrayList<SceneTemplateBean>) : ArrayList<SceneTemplateBean>{
        if (list.isEmpty()) { return list }
        // This is the same object as the argument, so the caller's list is changed in place.
        val quickSelectTemplate = list
        var selectedTemplate: SceneTemplateBean? = null
        // Selected entries are removed while the last one seen is remembered. For example, [A,
        // B(selected), C] becomes [A, C], and then B goes back to index 0, giving [B, A, C].
        quickSelectTemplate.removeIf { q: SceneTemplateBean ->
            val isSelected = q.selected == true
            if (isSelected) {
                selectedTemplate = q
            }
            isSelected
        }
        selectedTemplate?.let {
            quickSelectTemplate.add(0, it)
        }
        return quickSelectTemplate
    }


    fun refreshQuickSelectTemplates(list: ArrayList<SceneTemplateBean>) {
        try {
            // LiveData.setValue throws when called off the main thread. The catch then falls back
            // to postValue.
            quickSelectTemplatesMutable.value = list
        } catch (e: Exception) {
            // This scope is not tied to the ViewModel, so the post still runs after the ViewModel
            // is cleared.
            CoroutineScope(Dispatchers.Main).launch { quickSelectTemplatesMutable.postValue(list) }
            e.printStackTrace()
        }
    }


    fun refreshAllTemplates(list: ArrayList<SceneTemplateCategoryBean>) {
        try {
            // Same main-thread fallback as refreshQuickSelectTemplates, applied to the category
            // list.
            allTemplatesMutable.value = list
        } catch (e: Exception) {
            CoroutineScope(Dispatchers.Main).launch { allTemplatesMutable.postValue(list) }
            e.printStackTrace()
        }
    }

}
