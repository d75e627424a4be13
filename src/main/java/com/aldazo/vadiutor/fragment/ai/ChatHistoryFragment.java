/*
 * Shows the current user's saved AI conversations as a list where each row can be tapped or slid
 * left to reveal a delete button. A single background executor fetches conversations from
 * AiChatRepository. The results are turned into HistoryItem rows on the UI thread, and the list or
 * an empty-state view is shown. Confirming a delete removes the row at once and queues the
 * database delete on the same executor, so loads and deletes run one at a time in submission
 * order. The host learns of taps and deletes through OnHistoryActionListener.
 */
package com.aldazo.vadiutor.fragment.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.aichat.database.ai.AiChatRepository;
import com.aldazo.aichat.database.ai.AiConversation;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseFragment;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CommonDialog;
import unnamed.ChatHistoryBinding;
import androidx.annotation.NonNull;

/**
 * 聊天历史记录大页面
 * 展示所有历史会话，支持点击查看和向左滑动删除
 */
public class ChatHistoryFragment extends BaseFragment<ChatHistoryBinding> {

    /**
     * Created in initView; loadHistoryData and updateEmptyState call into it, so it must exist
     * before data is loaded.
     */
    public HistoryAdapter adapter;
    /**
     * Shared by the loader and the adapter; it is only changed inside UI-thread blocks and delete
     * callbacks, so the adapter never sees it change mid-layout.
     */
    public List<HistoryItem> items = new ArrayList<>();
    public AiChatRepository repository;
    /**
     * One worker thread, so a delete queued after a load runs after that load finishes.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Only used inside runOnUiThread blocks, so one instance serves all rows; the pattern gives
     * year, month, day, then 24-hour time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    /**
     * 历史记录项数据类
     */
    public static class HistoryItem {
        /**
         * String form of the conversation's numeric id; the delete path parses it back with
         * Long.parseLong.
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

    @Override
    public ChatHistoryBinding provideViewBinding(ViewGroup container) {
        return ChatHistoryBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public boolean needDialog() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // 初始化 Repository
        repository = AiChatRepository.Companion.getInstance(requireContext());

        adapter = new HistoryAdapter();
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvHistory.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.ivBack.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {
        loadHistoryData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued loads and deletes still run; the worker thread ends after them.
        executor.shutdown();
    }

    /**
     * 从数据库加载历史聊天记录
     */
    private void loadHistoryData() {
        // The repository call is synchronous, so it runs on the executor rather than the UI
        // thread.
        executor.execute(() -> {
            try {
                int userId = LaunchUtils.INSTANCE.getUserId();
                List<AiConversation> conversations = 
                    repository.getAllConversationsSync(userId);

                // getActivity() is null once the fragment is detached. In that case the loaded
                // rows are dropped, also when it detaches before the UI block runs.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (getActivity() == null) {
                            return;
                        }
                        // The list is cleared and rebuilt on each load, so repeated loads replace
                        // the rows rather than add to them.
                        items.clear();
                        for (AiConversation conv : conversations) {
                            String title = conv.getTitle();
                            // A null or empty title falls back to the localized new-conversation
                            // label.
                            if (title == null || title.isEmpty()) {
                                title = getString(R.string.ai_chat_new_conversation);
                            }
                            // getUpdateTime is passed to Date, so it is taken as epoch
                            // milliseconds.
                            String time = dateFormat.format(new Date(conv.getUpdateTime()));
                            items.add(new HistoryItem(String.valueOf(conv.getId()), title, time));
                        }
                        // The whole list was replaced, so a full refresh is used instead of
                        // per-item notifications.
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    });
                }
            } catch (Exception e) {
                // Any failure in fetching keeps the previous items, shows a toast and recomputes
                // the empty state from whatever is still in the list.
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // The fragment can detach between posting and running, so the check is
                        // repeated inside the UI block.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), R.string.ai_chat_load_history_failed, 
                            Toast.LENGTH_SHORT).show();
                        updateEmptyState();
                    });
                }
            }
        });
    }

    /**
     * 更新空状态显示
     */
    private void updateEmptyState() {
        // Exactly one of the empty view and the list is visible at a time.
        boolean isEmpty = items.isEmpty();
        binding.llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.rvHistory.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }


    /**
     * 历史记录适配器
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        /**
         * Horizontal distance, in pixels, that the content slides left to fully reveal the delete
         * area; drags are clamped to 0..-180.
         */
        public static final float SWIPE_OPEN_OFFSET = 180f; // 展开时的移动距离

        // 当前打开的滑动项
        public HistoryViewHolder openHolder = null;

        /**
         * Rows come from item_chat_history, which must contain tv_title, tv_time, ll_content and
         * ll_delete.
         */
        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_history, parent, false);
            return new HistoryViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            // Holders are recycled, so the translation and open flag are reset here; otherwise a
            // reused row could appear half-open.
            HistoryItem item = items.get(position);
            holder.tvTitle.setText(item.title);
            holder.tvTime.setText(item.time);
            
            // 重置视图状态
            holder.llContent.setTranslationX(0);
            holder.isSwipeOpen = false;

            // 触摸监听 - 手动处理滑动
            holder.llContent.setOnTouchListener(new View.OnTouchListener() {
                // Each bind installs a new listener, so these gesture fields belong to one row
                // binding and are reset on every ACTION_DOWN.
                public float downX = 0;
                public float downY = 0;
                public float startTranslationX = 0;
                public boolean isSwiping = false;
                public boolean isDecided = false; // 是否已经判断过滑动方向
                // Raw-pixel distance a finger must travel before the gesture counts as a
                // horizontal or vertical drag.
                public static final float TOUCH_SLOP = 10f; // 触摸阈值

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are used because llContent itself moves
                            // during the drag, which would shift view-relative coordinates.
                            downX = event.getRawX();
                            downY = event.getRawY();
                            // Starting from the current translation lets a drag begin on an open
                            // row: at -180, moving 100 pixels right gives -80.
                            startTranslationX = holder.llContent.getTranslationX();
                            isSwiping = false;
                            isDecided = false;
                            
                            // 关闭其他打开的项
                            if (openHolder != null && openHolder != holder) {
                                closeSwipe(openHolder);
                            }
                            
                            // 请求父容器不拦截触摸事件，让RecyclerView等待我们判断
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            // Consuming DOWN makes this view receive the rest of the gesture.
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            float deltaX = event.getRawX() - downX;
                            float deltaY = event.getRawY() - downY;
                            
                            // 如果还没有判断过方向，先判断方向
                            if (!isDecided) {
                                // Example: deltaX -12 and deltaY 4 passes the 10-pixel slop and
                                // counts as horizontal; deltaX 3 and deltaY 15 counts as vertical
                                // and hands the gesture back.
                                if (Math.abs(deltaX) > TOUCH_SLOP || Math.abs(deltaY) > TOUCH_SLOP) {
                                    isDecided = true;
                                    // 判断是水平还是垂直滑动
                                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                        // 水平滑动
                                        isSwiping = true;
                                    } else {
                                        // 垂直滑动，让RecyclerView处理
                                        isSwiping = false;
                                        // 取消我们的触摸拦截
                                        v.getParent().requestDisallowInterceptTouchEvent(false);
                                        // After disallow is released, the RecyclerView can
                                        // intercept and scroll, and this view then gets
                                        // ACTION_CANCEL.
                                        return false;
                                    }
                                } else {
                                    // 还没有足够的滑动距离来判断
                                    return false;
                                }
                            }
                            
                            // 如果是水平滑动，消耗事件
                            if (isSwiping) {
                                // 计算新的位置
                                float newTranslation = startTranslationX + deltaX;
                                // 限制移动范围：0 到 -SWIPE_OPEN_OFFSET
                                newTranslation = Math.max(-SWIPE_OPEN_OFFSET, Math.min(0, newTranslation));
                                // Clamp example: from 0, deltaX -250 gives -250, which is limited
                                // to -180; deltaX +40 is limited to 0.
                                holder.llContent.setTranslationX(newTranslation);
                                return true;
                            }
                            return false;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // 恢复父容器的触摸拦截
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            
                            if (isSwiping) {
                                // 判断是打开还是关闭
                                if (holder.llContent.getTranslationX() < -SWIPE_OPEN_OFFSET / 2) {
                                    openSwipe(holder);
                                } else {
                                    closeSwipe(holder);
                                }
                            }
                            
                            // 如果没有滑动，处理点击事件
                            float upDeltaX = Math.abs(event.getRawX() - downX);
                            float upDeltaY = Math.abs(event.getRawY() - downY);
                            // An open row ignores taps, so tapping it neither selects it nor
                            // closes it. During a closing animation the flag is still true until
                            // the animation ends.
                            if (upDeltaX < TOUCH_SLOP && upDeltaY < TOUCH_SLOP && !holder.isSwipeOpen) {
                                if (listener != null) {
                                    listener.onHistorySelected(item);
                                }
                            }
                            // Returning true keeps this touch listener in charge of taps, so the
                            // row's own click handling is not used.
                            return true;
                    }
                    return false;
                }
            });

            // 删除按钮点击
            holder.llDelete.setOnClickListener(v -> {
                // The position is read at click time because the bound position may be outdated
                // after earlier removals.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    showDeleteConfirmDialog(items.get(pos), pos, holder);
                }
            });
        }

        /**
         * 显示删除确认弹框
         */
        private void showDeleteConfirmDialog(HistoryItem item, int position, HistoryViewHolder holder) {
            // The cancel callback closes the row again; the confirm callback deletes it. Both
            // callbacks return null to satisfy the callback type.
            CommonDialog commonDialog = CommonDialog.getInstance(
                    requireContext(),
                    null,
                    getResources().getString(R.string.common_tips),
                    getResources().getString(R.string.ai_chat_delete_confirm),
                    true
            );
            commonDialog.setCancelCallback(() -> {
                commonDialog.dismiss();
                closeSwipe(holder);
                return null;
            });
            commonDialog.setConfirmCallback(() -> {
                commonDialog.dismiss();
                // The database delete is queued behind any pending load. An exception there is
                // only printed, and the row has already been removed.
                executor.execute(() -> {
                    try {
                        long conversationId = Long.parseLong(item.id);
                        repository.deleteConversationSync(conversationId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // Uses the position captured when the delete button was clicked.
                items.remove(position);
                notifyItemRemoved(position);
                updateEmptyState();

                // The host is told only after the row is gone from the list.
                if (listener != null) {
                    listener.onHistoryDeleted(item);
                }

                // The deleted row's holder is no longer open; its isSwipeOpen is reset when the
                // holder is next bound.
                if (openHolder == holder) {
                    openHolder = null;
                }
                return null;
            });
            commonDialog.show();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 关闭滑动
         */
        private void closeSwipe(HistoryViewHolder holder) {
            // Animates over 150 ms from wherever the content sits back to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.llContent, "translationX",
                    holder.llContent.getTranslationX(), 0f);
            animator.setDuration(150);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared only when the animation ends, so the row still counts as open while
                    // it slides back.
                    holder.isSwipeOpen = false;
                    // openHolder is cleared only if no other row has been opened in the meantime.
                    if (openHolder == holder) {
                        openHolder = null;
                    }
                }
            });
            animator.start();
        }

        /**
         * 打开滑动 - 显示删除按钮（移动到 -180）
         */
        private void openSwipe(HistoryViewHolder holder) {
            // Slides to -180, the full open offset. The flags are set at once rather than at
            // animation end, so a tap during the slide is already ignored.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.llContent, "translationX",
                    holder.llContent.getTranslationX(), -180f);
            animator.setDuration(150);
            animator.start();
            holder.isSwipeOpen = true;
            openHolder = holder;
        }

        /**
         * ViewHolder
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            /**
             * True while the delete area is shown; it suppresses tap selection in the touch
             * listener.
             */
            boolean isSwipeOpen = false;
            TextView tvTitle;
            TextView tvTime;
            LinearLayout llContent;
            LinearLayout llDelete;

            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvTime = itemView.findViewById(R.id.tv_time);
                llContent = itemView.findViewById(R.id.ll_content);
                llDelete = itemView.findViewById(R.id.ll_delete);
            }
        }
    }

    // ==================== 回调接口 ====================

    public interface OnHistoryActionListener {
        /**
         * Called on the UI thread from the touch listener when a row is tapped while closed.
         */
        void onHistorySelected(HistoryItem item);

        /**
         * Called on the UI thread after the row is removed; the database delete may still be
         * pending.
         */
        void onHistoryDeleted(HistoryItem item);
    }

    /**
     * May stay null; both calls are skipped when it is unset.
     */
    public OnHistoryActionListener listener;

    public void setOnHistoryActionListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }
}
