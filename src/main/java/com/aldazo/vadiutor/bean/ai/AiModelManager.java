/*
 * Process-wide singleton that holds the AI model list, the selected model and the project info,
 * and mirrors all three into one private SharedPreferences file as JSON strings. init must run
 * first. Until then prefs is null, so loading and saving do nothing and changes live only in
 * memory. updateAiModels and updateProjectInfo replace the list and then re-check the selection.
 * The selection is kept if its code is still in the new list; otherwise the first entry is picked.
 * Every change through a setter or update method rewrites all three stored values at once.
 */
package com.aldazo.vadiutor.bean.ai;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.aldazo.vadiutor.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * AI模型管理器
 * 单例模式，管理AI模型和项目信息
 */
public class AiModelManager {
    
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AiModelManager instance;

    /**
     * Null until init runs. While it is null, persistence is skipped and clear only resets memory.
     */
    private SharedPreferences prefs;
    private static final String PREF_NAME = "ai_model_config";
    private static final String KEY_AI_MODELS = "ai_models";
    private static final String KEY_SELECTED_MODEL = "selected_model";
    private static final String KEY_PROJECT_INFO = "project_info";

    // AI模型列表
    private List<AiModelBean> aiModels;
    
    // 当前选中的AI模型
    private AiModelBean selectedModel;
    
    // 项目信息
    private ProjectInfoBean projectInfo;
    
    private AiModelManager() {
        // 私有构造函数
    }
    
    /**
     * 获取单例实例
     */
    public static AiModelManager getInstance() {
        if (instance == null) {
            synchronized (AiModelManager.class) {
                if (instance == null) {
                    instance = new AiModelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查指定code的模型是否在模型列表中
     */
    private boolean isModelInList(String modelCode) {
        if (modelCode == null || aiModels == null) {
            return false;
        }
        for (AiModelBean model : aiModels) {
            // Matches by code only. When the selection is kept, the old object stays selected, not
            // the equal-code entry from the new list.
            if (modelCode.equals(model.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从 SharedPreferences 加载数据
     */
    private void loadFromPrefs() {
        if (prefs == null) return;

        // 加载模型列表
        String modelsJson = prefs.getString(KEY_AI_MODELS, null);
        if (modelsJson != null) {
            // The TypeToken keeps the generic element type, which erasure would otherwise lose, so
            // the list is parsed as AiModelBean elements.
            java.lang.reflect.Type type = new TypeToken<List<AiModelBean>>() {}.getType();
            aiModels = GsonUtils.fromJson(modelsJson, type);
        }
        // The list is never null after loading, even when the key is missing or parsing gives
        // nothing.
        if (aiModels == null) {
            aiModels = new ArrayList<>();
        }

        // 加载选中的模型
        String selectedJson = prefs.getString(KEY_SELECTED_MODEL, null);
        // If a key is absent, the in-memory value is left as it was, so calling init again does
        // not erase values that are not stored.
        if (selectedJson != null) {
            selectedModel = GsonUtils.fromJson(selectedJson, AiModelBean.class);
        }

        // 加载项目信息
        String projectJson = prefs.getString(KEY_PROJECT_INFO, null);
        if (projectJson != null) {
            projectInfo = GsonUtils.fromJson(projectJson, ProjectInfoBean.class);
        }
    }

    /**
     * 保存数据到 SharedPreferences
     */
    private void saveToPrefs() {
        if (prefs == null) return;

        SharedPreferences.Editor editor = prefs.edit();

        // All three values are written in one editor. apply updates the in-memory preferences at
        // once and writes to disk in the background.
        String modelsJson = GsonUtils.toJson(aiModels);
        editor.putString(KEY_AI_MODELS, modelsJson);

        String selectedJson = GsonUtils.toJson(selectedModel);
        editor.putString(KEY_SELECTED_MODEL, selectedJson);

        String projectJson = GsonUtils.toJson(projectInfo);
        editor.putString(KEY_PROJECT_INFO, projectJson);

        editor.apply();
    }

    /**
     * 清空所有配置数据
     */
    public void clear() {
        aiModels = new ArrayList<>();
        selectedModel = null;
        projectInfo = null;
        if (prefs != null) {
            // Removes every key in this preferences file, not only the three this class writes.
            prefs.edit().clear().apply();
        }
    }

    /**
     * 获取AI模型列表
     */
    public List<AiModelBean> getAiModels() {
        // When a list is set, it returns that same list, so callers who change it alter the
        // manager's state without saving it.
        return aiModels != null ? aiModels : new ArrayList<>();
    }
    
    /**
     * 获取项目信息
     */
    public ProjectInfoBean getProjectInfo() {
        return projectInfo;
    }
    
    /**
     * 获取当前选中的AI模型
     */
    public AiModelBean getSelectedModel() {
        return selectedModel;
    }

    /**
     * 获取当前选中的模型code
     */
    public String getSelectedModelCode() {
        String code = selectedModel != null ? selectedModel.getCode() : null;
        return code;
    }
    
    /**
     * 是否有AI模型数据
     */
    public boolean hasAiModels() {
        return aiModels != null && !aiModels.isEmpty();
    }

    /**
     * 初始化SharedPreferences并加载已保存的数据
     */
    public void init(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        loadFromPrefs();
    }

    /**
     * 项目是否支持AI功能
     */
    public boolean isSupportAi() {
        return projectInfo != null && projectInfo.isSupportAi();
    }
    
    /**
     * 设置选中的AI模型
     */
    public void setSelectedModel(AiModelBean model) {
        // Saves the whole state, including the list and project info, not only the selection.
        this.selectedModel = model;
        saveToPrefs();
    }

    /**
     * 根据code设置选中的AI模型
     */
    public void setSelectedModelByCode(String code) {
        // If no model has the given code, nothing changes and nothing is saved.
        for (AiModelBean model : aiModels) {
            if (model.getCode().equals(code)) {
                setSelectedModel(model);
                break;
            }
        }
    }
    
    /**
     * 更新AI模型列表
     *
     * @param models 新的AI模型列表
     */
    public void updateAiModels(List<AiModelBean> models) {
        // A null list is logged and ignored, leaving the state unchanged. Example: the selection
        // has code "a". With a new list [b, c], b becomes selected. With [a, b], the old "a"
        // object stays selected.
        if (models != null) {
            this.aiModels = models;
            
            // 检查当前选中的模型是否仍在列表中
            if (selectedModel != null && isModelInList(selectedModel.getCode())) {
                // 保持当前选中的模型
            } else if (!aiModels.isEmpty()) {
                // 当前选中的模型不在列表中，自动选择第一个
                selectedModel = aiModels.get(0);
            } else {
                // With an empty list, the earlier selection stays in place even though the list no
                // longer has it, and the empty list is still saved.
                Log.e("获取新模型调试", "模型列表为空，无法自动选择");
            }
            
            // 保存到 SharedPreferences
            saveToPrefs();
        } else {
            Log.e("获取新模型调试", "传入的models为null，无法更新");
        }
    }
    
    /**
     * 从项目信息中更新
     */
    public void updateProjectInfo(ProjectInfoBean info) {
        // Project info is replaced even with null. The list and selection change only when the
        // info carries a non-null model list, but saving runs in every case.
        this.projectInfo = info;
        
        if (info != null && info.getAiModels() != null) {
            this.aiModels = info.getAiModels();

            // 检查当前选中的模型是否仍在列表中
            if (this.selectedModel == null || !isModelInList(this.selectedModel.getCode())) {
                // An empty model list from the project info leaves the earlier selection in place.
                if (!this.aiModels.isEmpty()) {
                    this.selectedModel = this.aiModels.get(0);
                }
            }
        }
        // 保存到 SharedPreferences
        saveToPrefs();
    }
}
