/*
 * Backs a RecyclerView list of audio transcription messages: each AudioMachineMessage is wrapped
 * in an AudioMachineMessageSelect with false as its flag and kept in one ArrayList that all
 * methods share. setData replaces the whole list, addData appends one row and scrolls to it, and
 * updateMessage swaps one row in place. Each change is followed by the matching notify call, so
 * the list and the notifications must always be changed together on the same thread. Rows are
 * inflated from AudioCaptureItemBinding and show each message's result and transResult text.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.database.audiocapture.AudioMachineDao;
import com.aldazo.vadiutor.database.audiocapture.AudioMachineMessage;
import com.aldazo.vadiutor.database.audiocapture.AudioMachineMessageSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音转写的适配器
 */
public class AudioCaptureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "AudioCaptureAdapter";

    /**
     * This is the same list instance for the adapter's whole life; setData clears and refills it
     * rather than replacing it, so a reference taken from getData stays live.
     */
    public ArrayList<AudioMachineMessageSelect> items = new ArrayList<>();

    /**
     * 上下文上下文
     */
    public final Context context;

    public AudioMachineDao dao;

    public RecyclerView recyclerView;

    public static class BindingViewHolder extends RecyclerView.ViewHolder {

        AudioCaptureItemBinding binding;

        public BindingViewHolder(View itemView) {
            super(itemView);
        }

        public AudioCaptureItemBinding getBinding() {
            return binding;
        }

        public void setBinding(AudioCaptureItemBinding binding) {
            this.binding = binding;
        }
    }

    public AudioCaptureAdapter(Context context, RecyclerView recyclerView, AudioMachineDao dao) {
        this.context = context;
        this.dao = dao;
        this.recyclerView = recyclerView;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is simply the position, so the row at 3 reports id 3, and an insertion before it
     * changes its id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToParent false because RecyclerView attaches item views
        // itself; the binding is stored on the holder so onBindViewHolder can skip findViewById.
        AudioCaptureItemBinding binding = AudioCaptureItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        BindingViewHolder viewHolder = new BindingViewHolder(binding.getRoot());
        viewHolder.setBinding(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        // Guards against a bind request for a position past the current list size; such a request
        // draws nothing.
        if (position >= items.size()) return;
        AudioMachineMessage message = items.get(position).getXfTransFreelyMessage();
        if (holder instanceof BindingViewHolder) {
            AudioCaptureItemBinding binding = ((BindingViewHolder) holder).getBinding();
            // With a null binding or a null message the row's TextViews are left untouched, so
            // they keep the text of whatever item the recycled holder showed before; null result
            // strings are shown as empty text.
            if (binding != null && message != null) {
                binding.resultValue.setText(message.getResult() != null ? message.getResult() : "");
                binding.transValue.setText(message.getTransResult() != null ? message.getTransResult() : "");
            }
        }
    }

    public ArrayList<AudioMachineMessageSelect> getData(){
        return items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AudioMachineMessage> items) {

        // The wrappers are built before the clear, and each new one gets false as its flag. A null
        // argument throws in the loop before the current list is touched.
        List<AudioMachineMessageSelect> newItems = new ArrayList<>();
        for (AudioMachineMessage dbItem : items) {
            AudioMachineMessageSelect viewItem = new AudioMachineMessageSelect(false, dbItem);
            newItems.add(viewItem);
        }

        this.items.clear();
        this.items.addAll(newItems);

        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(AudioMachineMessage xfAddMessage){
        if(xfAddMessage == null){
            return;
        }
        // A null message is ignored above. The insert is reported at the new last index, so with 4
        // existing rows the new row is index 4, and the list then scrolls there so the newest
        // message is visible.
        AudioMachineMessageSelect xfAddSelMessage = new AudioMachineMessageSelect(false, xfAddMessage);
        items.add(xfAddSelMessage);
        notifyItemInserted(items.size()-1);

        if(recyclerView != null){
            recyclerView.scrollToPosition(items.size()-1);
        }
    }

    /**
     * 更新当前pos对应的 数据
     */
    public void updateMessage(AudioMachineMessage xfMessage, int pos) {
        // Out-of-range positions are silently ignored; with 3 rows, pos 3 or -1 does nothing. A
        // null message is accepted and stored, and its row then keeps its old text when rebound.
        if(pos >= 0 && pos < items.size()) {
            items.set(pos, new AudioMachineMessageSelect(false, xfMessage));
            notifyItemChanged(pos);
        }
    }

    public interface OnItemClickListener
    {
        void click(int position);
    }

    /**
     * Holds the most recent listener passed to the setter; each call replaces the previous one.
     */
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
