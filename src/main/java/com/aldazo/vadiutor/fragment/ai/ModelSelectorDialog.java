/*
 * Shows a bottom sheet that lists models in a RecyclerView, puts a check icon on the model whose
 * id matches selectedModelId, and passes a tap on a different model to a listener before closing.
 * Callers chain setModels, setSelectedModelId and setOnModelSelectedListener on the instance that
 * newInstance returns. Each bind reads the shared models and selectedModelId fields, so values set
 * before the view exists are picked up at the first layout. Tapping any row dismisses the sheet,
 * whether or not the selection changed.
 */
package com.aldazo.vadiutor.fragment.ai;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ModelSelectorDialog extends BottomSheetDialogFragment {
    public RecyclerView recyclerView;
    public ImageView closeButton;
    public ModelAdapter adapter;
    
    /**
     * Starts empty, so getItemCount returns zero if setModels is never called. setModels keeps the
     * caller's list reference rather than a copy.
     */
    public List<Model> models = new ArrayList<>();
    public String selectedModelId = "";
    public OnModelSelectedListener listener;

    public static class Model {
        public String id;
        public String name;

        public Model(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface OnModelSelectedListener {
        void onModelSelected(Model model);
    }

    public static ModelSelectorDialog newInstance() {
        return new ModelSelectorDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before onCreateDialog builds the dialog, so the theme applies to
        // the sheet.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Show the sheet fully expanded on a transparent background
        dialog.setOnShowListener(dialogInterface -> {
            // If the Material container id is not found, the sheet keeps its default background
            // and state.
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            View bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With skipCollapsed set, dragging down closes the sheet instead of stopping at
                // the collapsed peek height.
                bottomSheetBehavior.setSkipCollapsed(true);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_model_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_models);
        closeButton = view.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(v -> dismiss());

        // The adapter exists only from this point on. The setters check it for null and only store
        // their values when called earlier.
        adapter = new ModelAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns this so calls can be chained. Rows refresh only once the view, and so the adapter,
     * has been created.
     */
    public ModelSelectorDialog setModels(List<Model> models) {
        this.models = models;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public ModelSelectorDialog setOnModelSelectedListener(OnModelSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null id causes no crash in binding, because model.id is the receiver of equals. With a
     * null id, no row shows a check.
     */
    public ModelSelectorDialog setSelectedModelId(String modelId) {
        this.selectedModelId = modelId;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder> {
        @NonNull
        @Override
        public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_model_selector, parent, false);
            return new ModelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ModelViewHolder holder, int position) {
            // Each model and its id must be non-null, or the name lookup or the equals call below
            // throws.
            Model model = models.get(position);
            holder.tvModelName.setText(model.name);

            boolean isSelected = model.id.equals(selectedModelId);
            holder.ivCheck.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(v -> {
                // Tapping the row that is already selected skips the update and the listener, but
                // the sheet is still dismissed.
                if (!model.id.equals(selectedModelId)) {
                    selectedModelId = model.id;
                    // A full refresh is needed because two rows change: the old check hides and
                    // the new one shows.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onModelSelected(model);
                    }
                }
                // The sheet is dismissed after the listener returns, so the listener runs while
                // the dialog is still attached.
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        public class ModelViewHolder extends RecyclerView.ViewHolder {
            TextView tvModelName;
            ImageView ivCheck;

            public ModelViewHolder(@NonNull View itemView) {
                super(itemView);
                tvModelName = itemView.findViewById(R.id.tv_model_name);
                ivCheck = itemView.findViewById(R.id.iv_check);
            }
        }
    }
}
