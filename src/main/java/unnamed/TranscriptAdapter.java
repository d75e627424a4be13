/*
 * Feeds a RecyclerView with transcript segments: each row shows a speaker, the spoken text and a
 * start timestamp, with an optional keyword highlighted in all three. Rows come from the list
 * submitted to the ListAdapter, and TimelineDiffCallback decides which segments match across
 * submissions. The holder's bind colors two side lines per speaker from the shared speakerColors
 * map, filling it lazily the first time each name is seen, either from the ten-entry palette or
 * through getBetterColor. Selection is a single row position in selectIndex; changing it through
 * updateSelectIndex or a tap on the text rebinds the rows so the highlight moves, and the tap then
 * tells the item click listener.
 */
package unnamed;

import kotlin.Unit;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.fileV3.domain.TimelineItem;
import com.aldazo.vadiutor.utils.ExtKt;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SpanUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class TranscriptAdapter extends ListAdapter<TimelineItem, TranscriptAdapter.TranscriptViewHolder> {
    /**
     * Position of the highlighted row, compared with the position passed to bind. It starts at 0,
     * so the first row is highlighted until it is changed. Writing the field directly does not
     * rebind rows, unlike updateSelectIndex.
     */
    public int selectIndex;

    /**
     * 关键字高亮
     */
    @Nullable
    public final String keyword;
    /**
     * Palette slot set by getBetterColor when it finds "speaker N" in the list. Its last branch
     * then reads it as the lowest slot it may use. It can also be set from outside.
     */
    public int colorIndex = 0;

    /**
     * Called with a row's item after a tap on its text, once the selection has already moved.
     */
    @Nullable
    public Function1<? super TimelineItem, Unit> onItemClickListener;

    /**
     * Called with a row's item when its speaker label is tapped; it is wired up only on rows whose
     * item has a speaker.
     */
    @Nullable
    public Function1<? super TimelineItem, Unit> onSpeakerClickListener;

    // 说话人颜色映射
    @NonNull
    public final HashMap<String, Integer> speakerColors = new HashMap<>();

    // 预定义颜色方案
    @NonNull
    public final ArrayList<Integer> palette = new ArrayList<>(Arrays.asList(
            MyApp.getInst().getColor(R.color.speaker_1),
            MyApp.getInst().getColor(R.color.speaker_2),
            MyApp.getInst().getColor(R.color.speaker_3),
            MyApp.getInst().getColor(R.color.speaker_4),
            MyApp.getInst().getColor(R.color.speaker_5),
            MyApp.getInst().getColor(R.color.speaker_6),
            MyApp.getInst().getColor(R.color.speaker_7),
            MyApp.getInst().getColor(R.color.speaker_8),
            MyApp.getInst().getColor(R.color.speaker_9),
            MyApp.getInst().getColor(R.color.speaker_10)
    ));

    /**
     * keyword may be null; bind hands it unchanged to every highlight call.
     */
    public TranscriptAdapter(@Nullable String keyword) {
        super(new TimelineDiffCallback());
        this.keyword = keyword;
    }

    public void setOnItemClickListener(@Nullable Function1<? super TimelineItem, Unit> listener) {
        onItemClickListener = listener;
    }

    @Nullable
    public Function1<TimelineItem, Unit> getOnItemClickListener() {
        // The cast narrows the stored wildcard type so callers can invoke the listener with a
        // TimelineItem, which any function accepting a supertype of it also accepts.
        return (Function1<TimelineItem, Unit>) onItemClickListener;
    }

    public void setOnSpeakerClickListener(@Nullable Function1<? super TimelineItem, Unit> listener) {
        onSpeakerClickListener = listener;
    }

    @Nullable
    public Function1<TimelineItem, Unit> getOnSpeakerClickListener() {
        return (Function1<TimelineItem, Unit>) onSpeakerClickListener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void updateSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Two rows change on every selection move: the old one must lose its highlight and the new
        // one must gain it, so all rows are rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TranscriptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is
        // passed so the row's layout params are resolved.
        TranscriptItemBinding binding = TranscriptItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TranscriptViewHolder(binding);
    }

    private boolean checkIndex(String speaker, int index) {
        // Case-insensitive substring test for "speaker N". Because it is a substring test,
        // "speaker 1" also matches "Speaker 10" or "Speaker 12", so callers test higher numbers
        // first.
        return StringsKt.contains((CharSequence) speaker, (CharSequence) ("speaker " + index), true);
    }

    /**
     * Picks and stores a color for a name that matched no "speaker N" pattern itself. It
     * serializes the whole current list to JSON and scans that text, so the choice depends on
     * which speaker labels appear anywhere in the list, not in this name.
     */
    private int getBetterColor(String speakerName) {
        String allSpeakerSign = com.blankj.utilcode.util.GsonUtils.toJson(this.getCurrentList());
        Objects.requireNonNull(allSpeakerSign);

        // Any "speaker 10" in the list sends the name to a random color, and each call draws a new
        // one.
        if (this.checkIndex(allSpeakerSign, 10)) {
            speakerColors.put(speakerName, getRandomAndroidColor());
        } else if (this.checkIndex(allSpeakerSign, 9) && speakerColors.get(speakerName) == null) {
            colorIndex = 9;
            speakerColors.put(speakerName, palette.get(9));
        } else if (this.checkIndex(allSpeakerSign, 8) && speakerColors.get(speakerName) == null) {
            colorIndex = 8;
            speakerColors.put(speakerName, palette.get(8));
        } else if (this.checkIndex(allSpeakerSign, 7) && speakerColors.get(speakerName) == null) {
            colorIndex = 7;
            speakerColors.put(speakerName, palette.get(7));
        } else if (this.checkIndex(allSpeakerSign, 6) && speakerColors.get(speakerName) == null) {
            colorIndex = 6;
            speakerColors.put(speakerName, palette.get(6));
        } else if (this.checkIndex(allSpeakerSign, 5) && speakerColors.get(speakerName) == null) {
            colorIndex = 5;
            speakerColors.put(speakerName, palette.get(5));
        } else if (this.checkIndex(allSpeakerSign, 4) && speakerColors.get(speakerName) == null) {
            colorIndex = 4;
            speakerColors.put(speakerName, palette.get(4));
        } else if (this.checkIndex(allSpeakerSign, 3) && speakerColors.get(speakerName) == null) {
            colorIndex = 3;
            speakerColors.put(speakerName, palette.get(3));
        } else if (this.checkIndex(allSpeakerSign, 2) && speakerColors.get(speakerName) == null) {
            colorIndex = 2;
            speakerColors.put(speakerName, palette.get(2));
        } else if (this.checkIndex(allSpeakerSign, 1) && speakerColors.get(speakerName) == null) {
            colorIndex = 1;
            speakerColors.put(speakerName, palette.get(1));
        } else if (speakerColors.size() >= 10) {
            speakerColors.put(speakerName, getRandomAndroidColor());
        } else {
            try {
                // Uses slot max(colorIndex, map size): with colorIndex 0 and two names mapped,
                // that is slot 2. A slot of 10 or more throws IndexOutOfBoundsException, and the
                // catch turns it into a random color.
                speakerColors.put(speakerName, palette.get(RangesKt.coerceAtLeast(colorIndex, speakerColors.size())));
            } catch (Exception e) {
                e.printStackTrace();
                speakerColors.put(speakerName, getRandomAndroidColor());
            }
        }
        // Every branch above, including the catch, stores a value for the name, so this lookup is
        // non-null.
        return Objects.requireNonNull(speakerColors.get(speakerName));
    }

    public int getRandomAndroidColor() {
        // Fully opaque color with each channel drawn uniformly from 0 to 255, since the bound of
        // nextInt is exclusive.
        return Color.rgb(
                Random.Default.nextInt(256),
                Random.Default.nextInt(256),
                Random.Default.nextInt(256)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull TranscriptViewHolder holder, int position) {
        // Item at this position in the list last submitted to the adapter.
        TimelineItem item = getItem(position);
        holder.bind(item, position);
    }

    @NonNull
    public List<String> getAllSpeakers() {
        // Gives a copy of the names colored so far, in HashMap order, which is unspecified. Names
        // on rows that were never bound are absent.
        Set<String> keys = speakerColors.keySet();
        return CollectionsKt.toList(keys);
    }

    public void updateSpeakerColor(@NonNull String oldName, @NonNull String newName) {
        // Moves a speaker's color to the new name so a renamed speaker keeps the same lines. An
        // existing color under newName is overwritten, and an unknown oldName changes nothing.
        // Rows are not rebound here.
        if (speakerColors.containsKey(oldName)) {
            Integer integer = speakerColors.remove(oldName);
            if (integer != null) {
                speakerColors.put(newName, integer);
            }
        }
    }

    /**
     * Holds one row's binding. bind sets each view property it touches in both of its branches,
     * because the same holder is reused for other positions.
     */
    public final class TranscriptViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final TranscriptItemBinding binding;

        public TranscriptViewHolder(@NonNull TranscriptItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(@NonNull TimelineItem item, int position) {
            String speaker = item.getSpeaker();
            boolean speakerBound = false;
            if (speaker != null) {
                // Only the first bind of a name chooses its color. Later binds and other rows
                // reuse it, so a speaker keeps one color while scrolling.
                if (!TranscriptAdapter.this.speakerColors.containsKey(speaker)) {
                    // Tested from 10 down because checkIndex is a substring test and "Speaker 10"
                    // would otherwise match "speaker 1". A name with "speaker N" gets slot N-1, so
                    // "Speaker 4" gets slot 3; any name containing "speaker 1", such as "Speaker
                    // 12", lands in slot 0.
                    if (TranscriptAdapter.this.checkIndex(speaker, 10)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(9));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 9)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(8));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 8)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(7));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 7)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(6));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 6)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(5));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 5)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(4));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 4)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(3));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 3)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(2));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 2)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(1));
                    } else if (TranscriptAdapter.this.checkIndex(speaker, 1)) {
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.palette.get(0));
                    } else {
                        // Names matching no pattern, such as real names, go to getBetterColor,
                        // which also stores the color itself.
                        TranscriptAdapter.this.speakerColors.put(speaker, TranscriptAdapter.this.getBetterColor(speaker));
                    }
                }
                // The name is present by now, either from a branch above or from an earlier bind.
                final int color = Objects.requireNonNull(TranscriptAdapter.this.speakerColors.get(speaker));
                // Both lines get the color because the selection decides which of them is visible.
                // Backgrounds that are not a GradientDrawable are left unchanged.
                Drawable backgroundView1 = this.binding.viewLine1.getBackground();
                GradientDrawable speakerShape1 = backgroundView1 instanceof GradientDrawable ? (GradientDrawable) backgroundView1 : null;
                if (speakerShape1 != null) {
                    speakerShape1.setColor(color);
                }
                Drawable backgroundView2 = this.binding.viewLine2.getBackground();
                GradientDrawable speakerShape2 = backgroundView2 instanceof GradientDrawable ? (GradientDrawable) backgroundView2 : null;
                if (speakerShape2 != null) {
                    speakerShape2.setColor(color);
                }
                // speakerBound is true only when setOnSafeClick returns non-null. The color reset
                // below therefore runs when the item has no speaker or when that call returned
                // null.
                speakerBound = ExtKt.setOnSafeClick(this.binding.tvSpeaker, v -> {
                    Function1<TimelineItem, Unit> listener = TranscriptAdapter.this.getOnSpeakerClickListener();
                    if (listener != null) {
                        listener.invoke(item);
                    }
                    return Unit.INSTANCE;
                }) != null;
            }
            if (!speakerBound) {
                // No speaker: draw both lines in the default secondary text color
                final Function0<Unit> resetLineColor = () -> {
                    final int defaultColor = binding.getRoot().getContext().getColor(R.color.text_secondary_color);

                    Drawable backgroundView1 = binding.viewLine1.getBackground();
                    GradientDrawable speakerShape1 = backgroundView1 instanceof GradientDrawable ? (GradientDrawable) backgroundView1 : null;
                    if (speakerShape1 != null) {
                        speakerShape1.setColor(defaultColor);
                    }

                    Drawable backgroundView2 = binding.viewLine2.getBackground();
                    GradientDrawable speakerShape2 = backgroundView2 instanceof GradientDrawable ? (GradientDrawable) backgroundView2 : null;
                    if (speakerShape2 != null) {
                        speakerShape2.setColor(defaultColor);
                        return Unit.INSTANCE;
                    } else {
                        return null;
                    }
                };
                resetLineColor.invoke();
            }
            // Each text goes through the same keyword highlighter with a tag naming its field, and
            // a null keyword is passed on as is.
            SpanUtil.INSTANCE.setFileDetailHighLightSpan(this.binding.tvSpeaker, item.getSpeaker(), TranscriptAdapter.this.keyword, "speaker");
            SpanUtil.INSTANCE.setFileDetailHighLightSpan(this.binding.tvContent, item.getText(), TranscriptAdapter.this.keyword, "content");
            // startTime is cast to int and multiplied by 1000, so it is taken as seconds and
            // formatted from milliseconds, dropping any fraction: a start time of 75 becomes
            // 75000.
            SpanUtil.INSTANCE.setFileDetailHighLightSpan(this.binding.tvTimestamp, ExtKt.millisecondToUiWithSemicolon(((int) item.getStartTime()) * 1000), TranscriptAdapter.this.keyword, "timestamp");
            // The position is read at click time, since rows moved by a diff are not rebound.
            // Each click calls notifyDataSetChanged, so every row is rebound.
            ExtKt.setOnSafeClick(this.binding.tvContent, v -> {
                // NO_POSITION means the row is being removed or the adapter is awaiting layout, so
                // the tap is ignored.
                int currentPosition = getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return Unit.INSTANCE;
                }
                // Selection is set before the listener runs, so a listener reading getSelectIndex
                // sees the tapped row.
                TranscriptAdapter.this.selectIndex = currentPosition;
                TranscriptAdapter.this.notifyDataSetChanged();
                Function1<TimelineItem, Unit> listener = TranscriptAdapter.this.getOnItemClickListener();
                if (listener != null) {
                    // item is the one captured at bind time, which is the data the row showed when
                    // it was tapped.
                    listener.invoke(item);
                }
                return Unit.INSTANCE;
            });
            // The selected row shows viewLine2 instead of viewLine1, a different timestamp color
            // and a tinted rounded background. The other branch sets the same views back, because
            // a recycled holder may carry the selected state.
            if (position == TranscriptAdapter.this.getSelectIndex()) {
                View viewLine = this.binding.viewLine1;
                viewLine.setVisibility(View.INVISIBLE);
                View selectLine = this.binding.viewLine2;
                selectLine.setVisibility(View.VISIBLE);
                this.binding.tvTimestamp.setTextColor(Color.parseColor("#6ED7A1"));
                this.binding.rootView.setBackgroundResource(R.drawable.bg_white_r16);
                this.binding.rootView.setBackgroundTintList(ColorStateList.valueOf(0x05000000));
            } else {
                View viewLine = this.binding.viewLine1;
                viewLine.setVisibility(View.VISIBLE);
                View selectLine = this.binding.viewLine2;
                selectLine.setVisibility(View.INVISIBLE);
                this.binding.tvTimestamp.setTextColor(Color.parseColor("#CACACA"));
                this.binding.rootView.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Segments are identified by start time alone, so two items with the same start time are
     * matched as one moved or changed row. Contents are compared with TimelineItem's equals, and a
     * difference causes the row to be rebound.
     */
    public static final class TimelineDiffCallback extends DiffUtil.ItemCallback<TimelineItem> {

        @Override
        public boolean areItemsTheSame(@NonNull TimelineItem oldItem, @NonNull TimelineItem newItem) {
            return oldItem.getStartTime() == newItem.getStartTime();
        }

        @Override
        public boolean areContentsTheSame(@NonNull TimelineItem oldItem, @NonNull TimelineItem newItem) {
            return Objects.equals(oldItem, newItem);
        }
    }
}
