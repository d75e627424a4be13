/*
 * RecyclerView adapter that shows a chat as AI bubbles on the left and user bubbles on the right,
 * all from one row layout. A full bind hides every bubble container and then shows one side, based
 * on isSelf. AI rows switch between a frame-animation loader and Markdown text, and show a copy
 * button once the reply is finished. User rows build one preview card per attachment and show the
 * text if there is any. A bind with a payload refreshes only the left text, which keeps in-place
 * text updates cheap.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.aiV3.domain.AiChatMessage;
import com.aldazo.vadiutor.utils.MarkdownUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

    /**
     * Adapter-owned list; updateMessages replaces its contents in place, and positions index
     * straight into it.
     */
    public final List<AiChatMessage> messages;
    public RecyclerView recyclerView;

    // 文件大小换算单位
    public static final long KILOBYTE = 1024L;
    /**
     * 1024 * 1024 = 1,048,576 bytes; used by formatFileSize to choose the unit.
     */
    public static final long MEGABYTE = KILOBYTE * 1024L;

    public ChatAdapter(List<AiChatMessage> messages) {
        // A copy is taken, so later edits to the caller's list do nothing until updateMessages is
        // called.
        this.messages = new ArrayList<>(messages);
    }

    /**
     * 创建 ViewHolder：关联 item_ai_chat2 布局
     */
    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_chat2, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * 绑定数据：核心逻辑
     */
    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        AiChatMessage message = messages.get(position);

        // 【状态初始化】
        holder.frameLeftMsg.setVisibility(View.GONE);
        // Recycled holders keep the visibility from their previous row, so both sides are hidden
        // first and the bind then shows exactly one of them.
        holder.llRightMsg.setVisibility(View.GONE);
        // findViewById gives null when the id is not in the inflated layout, hence the null guard.
        if (holder.llErrorMsg != null) holder.llErrorMsg.setVisibility(View.GONE);

        if (message.isSelf()) {
            bindUserMessage(holder, message);
        } else {
            bindAiMessage(holder, message);
        }
    }

    /**
     * 局部刷新：有 payload 时只更新左侧文字内容
     */
    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With a non-empty payload list, the payload objects themselves are never read; only their
        // presence picks the partial path.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            AiChatMessage payload = messages.get(position);
            // Partial path: sets plain text through setText, not Markdown, and changes no
            // visibility, loader or copy state.
            holder.bindContent(payload.getText());
        }
    }

    /**
     * 处理AI消息
     * 逻辑：
     * 1. 如果正在生成 (isWaiting=true)：显示加载动画，隐藏文字
     * 2. 如果生成结束 (!isWaiting)：显示文字(Markdown)，停止播放并隐藏动画
     */
    private void bindAiMessage(MessageViewHolder holder, AiChatMessage msg) {
        String text = msg.getText();

        //显示左侧AI消息气泡容器
        holder.frameLeftMsg.setVisibility(View.VISIBLE);

        // --- 1. 加载状态控制 ---
        if (msg.isWaiting()) {
            // 生成中：显示加载器，隐藏文字
            holder.ivWaitAi.setVisibility(View.VISIBLE);
            holder.tvLeftMsg.setVisibility(View.GONE);

            // 开始动画 (使用 post 确保视图绘制完成后执行)
            holder.ivWaitAi.post(() -> {
                // The loader's drawable is checked at run time; nothing is animated unless it is
                // an AnimationDrawable.
                if (holder.ivWaitAi.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable drawable = (AnimationDrawable) holder.ivWaitAi.getDrawable();
                    // The isRunning check keeps a rebind during generation from restarting the
                    // animation at its first frame.
                    if (!drawable.isRunning()) drawable.start();
                }
            });
        } else {
            holder.ivWaitAi.setVisibility(View.GONE);
            holder.tvLeftMsg.setVisibility(View.VISIBLE);
            // Markdown is rendered only once waiting ends; while waiting the text view stays
            // hidden.
            MarkdownUtils.setMarkdownInRecyclerView(holder.tvLeftMsg, text);
            if (holder.ivWaitAi.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable drawable =
                        (AnimationDrawable) holder.ivWaitAi.getDrawable();
                // The loader is stopped as well as hidden, so a recycled row does not keep
                // animating an invisible drawable.
                if (drawable.isRunning()) drawable.stop();
            }
        }

        // --- 2. 复制按钮显示逻辑 ---
        // 只有当消息完成 (isDone=true) 且不在等待状态时，才显示复制按钮
        boolean shouldShowCopy = msg.isDone() && !msg.isWaiting();
        holder.dividerCopy.setVisibility(shouldShowCopy ? View.VISIBLE : View.GONE);
        holder.ivCopy.setVisibility(shouldShowCopy ? View.VISIBLE : View.GONE);

        if (shouldShowCopy) {
            // The listener reads msg.getText() at click time. When the button is hidden, the old
            // listener stays in place but cannot be reached.
            holder.ivCopy.setOnClickListener(v -> copyToClipboard(holder.itemView.getContext(), msg.getText()));
        }
    }

    private void bindUserMessage(MessageViewHolder holder, AiChatMessage msg) {
        holder.llRightMsg.setVisibility(View.VISIBLE);//显示右侧用户消息气泡容器
        // A null attachment container falls through to the else branch, which hides the scroll
        // view even when the message has attachments.
        if (msg.hasAttachments() && holder.llRightAttachments != null) {
            // 显示容器
            if (holder.hsvRightAttachments != null) holder.hsvRightAttachments.setVisibility(View.VISIBLE);
            // Cards from the holder's previous row are removed first; otherwise they would pile up
            // on top of the new ones.
            holder.llRightAttachments.removeAllViews();

            // 遍历渲染
            for (Attachment file : msg.getAttachments()) {
                // Inflated with attachToRoot set to false so that the layout parameters come from
                // the container; the card is added explicitly at the end of the loop.
                View view = LayoutInflater.from(holder.itemView.getContext())
                        .inflate(R.layout.item_attachment_preview2, holder.llRightAttachments, false);

                // 使用 ll_card_content 及其无边框背景
                View contentArea = view.findViewById(R.id.ll_card_content);
                if (contentArea != null) {
                    contentArea.setBackgroundResource(R.drawable.bg_attachment_card_no_border);
                }

                ImageView ivIcon = view.findViewById(R.id.iv_file_icon);
                TextView tvName = view.findViewById(R.id.tv_file_name);
                TextView tvSize = view.findViewById(R.id.tv_file_size);
                View ivDelete = view.findViewById(R.id.iv_delete);

                // 隐藏删除按钮
                if (ivDelete != null) ivDelete.setVisibility(View.GONE);

                Context context = holder.itemView.getContext();

                // 根据类型设置UI内容
                if (file.isImage) {
                    if (ivIcon != null) ivIcon.setImageResource(R.drawable.ic_chat_img);
                    if (tvName != null) {
                        tvName.setMaxLines(1); // 图片单行
                        tvName.setText(file.getDisplayName(context));
                    }
                    if (tvSize != null) {
                        tvSize.setVisibility(View.VISIBLE);
                        // The image size goes through formatFileSize; for example, 2,500,000 bytes
                        // falls in the MB branch as about 2.38.
                        tvSize.setText(formatFileSize(context, file.fileSize));
                    }
                }
                else if (file.isFolderAttachment()) {
                    if (ivIcon != null) ivIcon.setImageResource(R.drawable.ic_folder);
                    if (tvName != null) {
                        tvName.setMaxLines(1); // 文件夹单行
                        tvName.setText(file.getDisplayName(context));
                    }
                    if (tvSize != null) {
                        tvSize.setVisibility(View.VISIBLE);
                        // A folder shows its record count in the size slot, not a byte size.
                        tvSize.setText(holder.itemView.getContext().getString(R.string.ai_chat_record_count, file.recordCount));
                    }
                }
                else {
                    // 普通文件
                    if (ivIcon != null) ivIcon.setImageResource(R.drawable.ic_chat_file);
                    if (tvName != null) {
                        tvName.setMaxLines(2); // 普通文件两行
                        tvName.setText(file.getDisplayName(context));
                    }
                    if (tvSize != null) {
                        tvSize.setVisibility(View.VISIBLE);
                        // An ordinary file shows a fixed label string in the size slot; its
                        // fileSize is not shown.
                        tvSize.setText(holder.itemView.getContext().getResources().getString(R.string.ai_chat_add_file));
                    }
                }

                holder.llRightAttachments.addView(view);
            }
        } else {
            // 隐藏附件容器
            if (holder.hsvRightAttachments != null) holder.hsvRightAttachments.setVisibility(View.GONE);
        }

        // Null or empty text hides the text bubble, as for a message that carries only
        // attachments.
        if (msg.getText() != null && !msg.getText().isEmpty()) {
            holder.tvRightMsg.setVisibility(View.VISIBLE);
            holder.tvRightMsg.setText(msg.getText());
        } else {
            holder.tvRightMsg.setVisibility(View.GONE);
        }
    }

    private void copyToClipboard(Context context, String text) {
        // Nothing is copied and no toast appears for null or empty text.
        if (text == null || text.isEmpty()) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getString(R.string.ai_chat_clipboard_label), text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context,  context.getString(R.string.ai_chat_toast_copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    /**
     * 使用 context.getString 实现多语言兼容
     */
    private String formatFileSize(Context context, long size) {
        if (context == null) return String.valueOf(size);
        if (size < KILOBYTE) {
            // Below 1024 the int cast cannot overflow; for example, 512 is passed as 512 to the
            // bytes string. Negative sizes also land here.
            return context.getString(R.string.ai_chat_size_bytes, (int) size);
        }
        else if (size < MEGABYTE) {
            // Between 1 KB and 1 MB the result is a double; for example, 1536 / 1024.0 = 1.5 goes
            // to the KB string.
            return context.getString(R.string.ai_chat_size_kb, size / (double) KILOBYTE);
        }
        else {
            return context.getString(R.string.ai_chat_size_mb, size / (double) MEGABYTE);
        }
    }

    @Override
    public int getItemCount() {return messages.size();}

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the RecyclerView this adapter was attached to.
        this.recyclerView = recyclerView;
    }

    /**
     * 对外更新接口
     */
    public void updateMessages(List<AiChatMessage> newMessages) {
        // A null list is ignored and leaves the current messages in place, while an empty list
        // clears them.
        if (newMessages == null) return;
        messages.clear();
        messages.addAll(newMessages);
        // Every row is rebound in full, so none of them takes the payload path.
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once per inflated row; fields stay null when the layout has no
     * view with that id.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        View frameLeftMsg, llRightMsg;
        TextView tvLeftMsg;
        ImageView ivWaitAi;
        View dividerCopy;
        ImageView ivCopy;
        HorizontalScrollView hsvRightAttachments;
        LinearLayout llRightAttachments;
        TextView tvRightMsg;
        View llErrorMsg;
        TextView tvErrorMsg;
        View llRetry;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            frameLeftMsg = itemView.findViewById(R.id.frame_left_msg);
            llRightMsg = itemView.findViewById(R.id.ll_right_msg);

            tvLeftMsg = itemView.findViewById(R.id.tv_left_msg);
            ivWaitAi = itemView.findViewById(R.id.iv_wait_ai);

            dividerCopy = itemView.findViewById(R.id.divider_copy);
            ivCopy = itemView.findViewById(R.id.iv_copy);

            hsvRightAttachments = itemView.findViewById(R.id.hsv_right_attachments);
            llRightAttachments = itemView.findViewById(R.id.ll_right_attachments);
            tvRightMsg = itemView.findViewById(R.id.tv_right_msg);

            llErrorMsg = itemView.findViewById(R.id.ll_error_msg);
            tvErrorMsg = itemView.findViewById(R.id.tv_error_msg);
            llRetry = itemView.findViewById(R.id.ll_retry);
        }

        /**
         * Used only by the payload bind; it assumes tvLeftMsg was found.
         */
        public void bindContent(String content) {
            tvLeftMsg.setText(content);
        }
    }
}
