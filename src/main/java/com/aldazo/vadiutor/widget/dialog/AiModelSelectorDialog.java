/*
 * Shows a bottom sheet that lists the AI models held by AiModelManager and marks the one whose
 * code matches the currently selected model. The list and the selected code are read once, when
 * the dialog is built, so later changes in the manager only appear in a new dialog. A tap on a row
 * goes from the adapter's callback to the dialog's own lambda. That lambda passes the model to the
 * listener set through setOnModelSelectedListener and then dismisses the sheet.
 */
package com.aldazo.vadiutor.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.ai.AiModelBean;
import com.aldazo.vadiutor.bean.ai.AiModelManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;



public class AiModelSelectorDialog extends BottomSheetDialog {
    
    private static final String TAG = "AiModelSelectorDialog";
    
    private RecyclerView rvAiModels;
    private OnModelSelectedListener listener;
    private AiModelAdapter adapter;
    
    public interface OnModelSelectedListener {
        void onModelSelected(AiModelBean model);
    }
    
    public AiModelSelectorDialog(@androidx.annotation.NonNull Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ai_model_selector, null);
        setContentView(view);
        
        rvAiModels = view.findViewById(R.id.rv_ai_models);
        rvAiModels.setLayoutManager(new LinearLayoutManager(context));
        
        List<AiModelBean> models = AiModelManager.getInstance().getAiModels();
        AiModelBean selectedModel = AiModelManager.getInstance().getSelectedModel();
        // With no selected model the code is null, and no row gets the check mark.
        String selectedCode = selectedModel != null ? selectedModel.getCode() : null;
        
        // 调试信息（仅拼接，不输出）
        String initInfo = "[DEBUG] init: models.size=" + (models != null ? models.size() : 0) + ", selectedCode=" + selectedCode;
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                AiModelBean m = models.get(i);
                String modelInfo = "[DEBUG] model[" + i + "]: code=" + m.getCode() + ", name=" + m.getName();
            }
        }
        
        // The adapter gets the dialog's lambda, not the outer listener. The lambda reads listener
        // at click time, so setOnModelSelectedListener may be called after the dialog is
        // constructed.
        adapter = new AiModelAdapter(models, selectedCode, model -> {
            String selectedInfo = "[DEBUG] 选中模型: code=" + model.getCode() + ", name=" + model.getName();
            if (listener != null) {
                listener.onModelSelected(model);
            }
            // The sheet closes after every pick, even when no listener is set.
            dismiss();
        });
        rvAiModels.setAdapter(adapter);
    }
    
    public void setOnModelSelectedListener(OnModelSelectedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Static, so it holds no reference to the dialog; it knows only the models, the selected code
     * and one callback.
     */
    public static class AiModelAdapter extends RecyclerView.Adapter<AiModelAdapter.ViewHolder> {
        
        private final List<AiModelBean> models;
        private String selectedCode;
        private final OnModelSelectedListener listener;
        
        public AiModelAdapter(List<AiModelBean> models, String selectedCode, OnModelSelectedListener listener) {
            this.models = models;
            this.selectedCode = selectedCode;
            this.listener = listener;
        }
        
        @androidx.annotation.NonNull
        @Override
        public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_model, parent, false);
            return new ViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
            AiModelBean model = models.get(position);
            holder.tvModelName.setText(model.getDisplayName());
            // A model with a null code is never marked, and a null selectedCode marks no row.
            boolean selected = model.getCode() != null && model.getCode().equals(selectedCode);
            holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
            // The click listener is set on every bind, so a recycled row always reports the model
            // it is showing now.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onModelSelected(model);
                }
            });
        }
        
        @Override
        public int getItemCount() {
            // A null model list shows an empty sheet instead of failing.
            return models != null ? models.size() : 0;
        }
        
        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvModelName;
            ImageView ivSelected;
            
            public ViewHolder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                tvModelName = itemView.findViewById(R.id.tv_model_name);
                ivSelected = itemView.findViewById(R.id.iv_selected);
            }
        }
    }
}
