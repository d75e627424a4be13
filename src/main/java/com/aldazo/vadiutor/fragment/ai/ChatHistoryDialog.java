/*
 * Shows chat history as a full-height bottom sheet whose RecyclerView rows can be dragged left to
 * reveal a delete button. The caller supplies items through setHistoryList and receives choices
 * through OnHistoryActionListener. Tapping a row reports onHistorySelected and dismisses the
 * sheet, and tapping a revealed delete button removes the row from historyList and reports
 * onHistoryDeleted. HistoryAdapter reads historyList directly, and updateEmptyState switches
 * between the list and the empty view whenever its size may have changed. Touching one row closes
 * any other row left open, which is tracked in the adapter's openedHolder.
 */
package com.aldazo.vadiutor.fragment.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 聊天历史记录底部 Sheet 对话框
 * 显示历史会话列表，支持左滑删除功能
 */
public class ChatHistoryDialog extends BottomSheetDialogFragment {

    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public ImageView closeButton;
    public HistoryAdapter adapter;
    public List<HistoryItem> historyList = new ArrayList<>();
    /**
     * Looked up on each tap or delete, so it can be set before or after the sheet is shown; null
     * means no callbacks are made.
     */
    public OnHistoryActionListener actionListener;

    /**
     * 历史项数据
     */
    public static class HistoryItem {
        /**
         * Passed back unchanged in the listener callbacks; the rows only display title and time.
         */
        public String id;
        public String title;
        public String time;

        public HistoryItem(String id, String title, String time) {
            this.id = id;
            this.title = title;
            this.time = time;
        }
    }

    /**
     * 历史项操作监听器
     */
    public interface OnHistoryActionListener {
        void onHistoryDeleted(HistoryItem item);
        void onHistorySelected(HistoryItem item);
    }

    public static ChatHistoryDialog newInstance() {
        return new ChatHistoryDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog =
            (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet view exists only once the dialog shows, so its background and behavior are
        // adjusted in the show listener. STATE_EXPANDED opens it at full height, and
        // setSkipCollapsed stops a downward drag from resting at the collapsed height.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d =
                (BottomSheetDialog) dialogInterface;
            android.view.View bottomSheet = d.findViewById(
                com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // 确保 bottom sheet 背景也是透明的
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                BottomSheetBehavior<android.view.View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_history);
        emptyView = view.findViewById(R.id.ll_empty);
        closeButton = view.findViewById(R.id.iv_close);

        // 关闭按钮
        closeButton.setOnClickListener(v -> dismiss());

        // 设置 RecyclerView
        adapter = new HistoryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Reflects a list that was set before the view existed, because setHistoryList skips the
        // view update while adapter is still null.
        updateEmptyState();
    }

    /**
     * 设置历史列表
     */
    public ChatHistoryDialog setHistoryList(List<HistoryItem> list) {
        // The list is stored by reference, not copied, so deletions made by the adapter also
        // remove items from the caller's list. A null argument becomes an empty list, which keeps
        // historyList non-null for the adapter and updateEmptyState.
        this.historyList = list != null ? list : new ArrayList<>();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
        return this;
    }

    /**
     * 设置监听器
     */
    public ChatHistoryDialog setOnHistoryActionListener(OnHistoryActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * 更新空状态视图
     */
    private void updateEmptyState() {
        // The views are null until onViewCreated runs, so calls made before that are ignored.
        if (emptyView == null || recyclerView == null) return;
        
        boolean isEmpty = historyList.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 历史项适配器
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        /**
         * Maximum left shift of the row content, in pixels like MotionEvent.getRawX; the reveal
         * threshold in the UP branch is half of it, 40.
         */
        public static final float MAX_SWIPE_OFFSET = 80f;

        // 当前已展开的 ViewHolder（同一时间只有一项可展开）
        public HistoryViewHolder openedHolder = null;

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_history, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            // Holders are recycled, so the offset and open flag are reset below and the touch
            // listener is replaced on every bind; the new listener captures this item, so a tap
            // selects the item now bound to this holder.
            HistoryItem item = historyList.get(position);
            holder.tvTitle.setText(item.title);
            holder.tvTime.setText(item.time);

            // 重置滑动状态
            holder.llContent.setTranslationX(0);
            holder.isSwipeOpen = false;

            // 左滑展开删除按钮，轻点则选择该会话并关闭dialog
            holder.llContent.setOnTouchListener(new View.OnTouchListener() {
                private float downX = 0;
                private float startTranslationX = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen X is used so the measured distance stays correct while
                            // the view itself moves under the finger.
                            downX = event.getRawX();
                            startTranslationX = holder.llContent.getTranslationX();
                            // 如果有其他项已展开，先收起
                            if (openedHolder != null && openedHolder != holder) {
                                closeHolderSwipe(openedHolder);
                            }
                            // Returning true claims the gesture, so later MOVE and UP events come
                            // to this listener and the view's own click handling does not run;
                            // selection is decided in the UP branch instead.
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // Movement is added to the offset at touch-down, so an open row can be
                            // dragged back. Example: an open row at -80 moved 30 px right gives
                            // -50; moved 100 px right gives 20, clamped to 0.
                            float moveX = event.getRawX() - downX;
                            float newTranslation = startTranslationX + moveX;
                            // 限制滑动范围：0 到 -MAX_SWIPE_OFFSET
                            newTranslation = Math.max(-MAX_SWIPE_OFFSET, Math.min(0, newTranslation));
                            holder.llContent.setTranslationX(newTranslation);
                            return true;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // openHolderSwipe sets isSwipeOpen at once, but closeHolderSwipe
                            // clears it only when its animation ends. So a tap on an open row just
                            // closes it without selecting. A tap is an up with movement under 10 px.
                            float finalTranslation = holder.llContent.getTranslationX();
                            // Example: a drag from 0 that ends at -50 is past -40 and opens the
                            // row; one that ends at -30 snaps back closed.
                            if (finalTranslation < -MAX_SWIPE_OFFSET / 2) {
                                // 滑动超过一半，展开删除按钮
                                openHolderSwipe(holder);
                            } else {
                                // 否则收起
                                closeHolderSwipe(holder);
                            }
                            // 如果滑动距离很小，视为点击
                            if (event.getAction() == MotionEvent.ACTION_UP
                                    && Math.abs(event.getRawX() - downX) < 10 && !holder.isSwipeOpen) {
                                // 点击历史记录项 → 选择该会话并关闭dialog
                                if (actionListener != null) {
                                    actionListener.onHistorySelected(item);
                                }
                                // Dismisses even when no listener is set, after the callback has
                                // run.
                                dismiss();
                            }
                            return true;
                    }
                    // Any other action, such as a second finger going down, falls through
                    // unconsumed.
                    return false;
                }
            });

            // 点击删除按钮
            holder.llDelete.setOnClickListener(v -> {
                // The position is read at click time because earlier removals shift rows;
                // NO_POSITION means the holder is no longer tied to a row, so the click is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    HistoryItem removedItem = historyList.get(pos);
                    historyList.remove(pos);
                    // notifyItemRemoved animates just this row and shifts the rest up, so the
                    // listener below runs after both the list and the view reflect the removal.
                    notifyItemRemoved(pos);
                    updateEmptyState();

                    if (actionListener != null) {
                        actionListener.onHistoryDeleted(removedItem);
                    }

                    // 清除 openedHolder 引用
                    if (openedHolder == holder) {
                        openedHolder = null;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads historyList at call time; setHistoryList swaps the list and calls
            // notifyDataSetChanged so the count stays in step.
            return historyList.size();
        }

        /**
         * ViewHolder
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvTime;
            LinearLayout llContent;
            LinearLayout llDelete;
            boolean isSwipeOpen = false;

            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvTime = itemView.findViewById(R.id.tv_time);
                llContent = itemView.findViewById(R.id.ll_content);
                llDelete = itemView.findViewById(R.id.ll_delete);
            }
        }

        /**
         * 展开删除按钮
         */
        private void openHolderSwipe(HistoryViewHolder holder) {
            // Animates from wherever the drag left the row to -80 over 150 ms; the flag and
            // openedHolder are set right away, before the animation finishes.
            ObjectAnimator anim = ObjectAnimator.ofFloat(holder.llContent, "translationX", 
                    holder.llContent.getTranslationX(), -80f);
            anim.setDuration(150);
            anim.start();
            holder.isSwipeOpen = true;
            openedHolder = holder;
        }

        /**
         * 收起删除按钮
         */
        private void closeHolderSwipe(HistoryViewHolder holder) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(holder.llContent, "translationX", 
                    holder.llContent.getTranslationX(), 0f);
            anim.setDuration(150);
            // State is cleared only when the animation ends, and openedHolder only if it still
            // points to this holder, so a row opened in the meantime stays tracked.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.isSwipeOpen = false;
                    if (openedHolder == holder) {
                        openedHolder = null;
                    }
                }
            });
            anim.start();
        }
    }
}
