/*
 * Shows a list of keyword strings as chips in a RecyclerView, plus at most one extra trailing row:
 * either a "+" add cell or an inline editor. The caller pushes the whole state in through submit,
 * which stores the keywords, edit mode, edit position, add-button flag and highlight text and then
 * rebinds everything. getItemCount and getItemViewType work out the row layout from that state.
 * User actions go back out through three callbacks: a chip tap passes its adapter position, the
 * add cell passes nothing, and the editor passes its current text on an IME action or Enter.
 * editVersion and focusedVersion decide when the editor resets its text and when it takes focus
 * and opens the soft keyboard.
 */
package unnamed;

import kotlin.Unit;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.fileV3.adapter.KeywordEditMode;
import com.aldazo.vadiutor.utils.SpanUtil;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class KeywordChipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. getItemViewType and onCreateViewHolder use the matching literals 3, 1 and 2
     * rather than these constants.
     */
    public static final int VIEW_TYPE_ADD = 3;
    public static final int VIEW_TYPE_CHIP = 1;
    public static final int VIEW_TYPE_EDIT = 2;
    @NotNull
    public final Function0<Unit> onAddClick;
    @NotNull
    public final Function1<Integer, Unit> onChipClick;
    @NotNull
    public final Function1<String, Unit> onEditorConfirm;
    /**
     * Incremented only by submit when bumpVersion is true. bindEdit compares it with the tag on
     * the EditText to decide whether to overwrite the text the user typed.
     */
    public int editVersion;
    /**
     * The editVersion for which bindEdit last scheduled focus. While it differs from editVersion,
     * the next editor bind requests focus and the keyboard once.
     */
    public int focusedVersion;
    @NotNull
    public KeywordEditMode editMode = KeywordEditMode.NONE;
    /**
     * Index of the keyword that is replaced by the editor in EDIT mode. It defaults to -1 and is
     * not read in other modes.
     */
    public int editPosition = -1;
    @NotNull
    public List<String> keywords = CollectionsKt.emptyList();
    /**
     * When this is null or empty, chips show plain text. Otherwise the matching part is
     * highlighted through SpanUtil.
     */
    @Nullable
    public String highlightText;
    public boolean showAddButton;
    @NotNull
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Wraps the EditText from item_keyword_chip_edit. Its id R.id.et_keyword is also used in
     * bindEdit as the key for the version tag.
     */
    public static final class EditHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final EditText editText;

        public EditHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View viewFindViewById = view.findViewById(R.id.et_keyword);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            this.editText = (EditText) viewFindViewById;
        }

        @NotNull
        public final EditText getEditText() {
            return this.editText;
        }
    }

    /**
     * Used for both keyword chips and the add cell, since both inflate item_common_text2. The view
     * with id R.id.root is cast to TextView.
     */
    public static final class ChipHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final TextView textView;

        public ChipHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View viewFindViewById = view.findViewById(R.id.root);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            this.textView = (TextView) viewFindViewById;
        }

        @NotNull
        public final TextView getTextView() {
            return this.textView;
        }
    }

    public KeywordChipAdapter(@NotNull Function1<? super Integer, Unit> onChipClick, @NotNull Function0<Unit> onAddClick, @NotNull Function1<? super String, Unit> onEditorConfirm) {
        Intrinsics.checkNotNullParameter(onChipClick, "onChipClick");
        Intrinsics.checkNotNullParameter(onAddClick, "onAddClick");
        Intrinsics.checkNotNullParameter(onEditorConfirm, "onEditorConfirm");
        this.onChipClick = (Function1) onChipClick;
        this.onAddClick = onAddClick;
        this.onEditorConfirm = (Function1) onEditorConfirm;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Example: with 3 keywords, NONE mode and showAddButton true, the count is 4 and "+" is at
        // index 3. In EDIT mode the count is 3, because the editor takes a chip's place. In ADD
        // mode the count is 4 with the editor last, whatever showAddButton is.
        int iSize = this.editMode == KeywordEditMode.ADD || (this.showAddButton && this.editMode == KeywordEditMode.NONE) ? 1 : 0;
        return this.keywords.size() + iSize;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // EDIT is checked first, so the edited keyword's slot becomes an editor instead of a chip.
        if (this.editMode == KeywordEditMode.EDIT && position == this.editPosition) {
            return 2;
        }
        // In ADD mode the extra trailing row is the editor, so this wins over the add button at
        // the same position.
        if (position == this.keywords.size() && this.editMode == KeywordEditMode.ADD) {
            return 2;
        }
        // In EDIT mode, position never equals keywords.size(), because getItemCount adds no extra
        // row then.
        return (position == this.keywords.size() && this.showAddButton) ? 3 : 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof EditHolder) {
            bindEdit((EditHolder) holder, position);
        } else if (holder instanceof ChipHolder) {
            // ChipHolder serves both chips and the "+" cell, so the view type is worked out again
            // to choose the binder.
            if (getItemViewType(position) == 3) {
                bindAdd((ChipHolder) holder);
            } else {
                bindChip((ChipHolder) holder, position);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View viewInflate = layoutInflaterFrom.inflate(R.layout.item_common_text2, parent, false);
                Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
                return new ChipHolder(viewInflate);
            case 2:
                View viewInflate2 = layoutInflaterFrom.inflate(R.layout.item_keyword_chip_edit, parent, false);
                Intrinsics.checkNotNullExpressionValue(viewInflate2, "inflate(...)");
                return new EditHolder(viewInflate2);
            case 3:
                View viewInflate3 = layoutInflaterFrom.inflate(R.layout.item_common_text2, parent, false);
                Intrinsics.checkNotNullExpressionValue(viewInflate3, "inflate(...)");
                return new ChipHolder(viewInflate3);
            // Unknown view types fall back to a chip row.
            default:
                View viewInflate4 = layoutInflaterFrom.inflate(R.layout.item_common_text2, parent, false);
                Intrinsics.checkNotNullExpressionValue(viewInflate4, "inflate(...)");
                return new ChipHolder(viewInflate4);
        }
    }

    /**
     * Replaces all adapter state at once and redraws, unless nothing changed and no version bump
     * was requested.
     */
    public final void submit(@NotNull List<String> keywords, @NotNull KeywordEditMode editMode, int editPosition, boolean showAddButton, @Nullable String highlightText, boolean bumpVersion) {
        Intrinsics.checkNotNullParameter(keywords, "keywords");
        Intrinsics.checkNotNullParameter(editMode, "editMode");
        // Example: resubmitting an equal list with the same mode, position, flag and highlight,
        // and bumpVersion false, returns here without rebinding. Any text the user is typing stays
        // as it is.
        if (Intrinsics.areEqual(this.keywords, keywords) && this.editMode == editMode && this.editPosition == editPosition && this.showAddButton == showAddButton && Intrinsics.areEqual(this.highlightText, highlightText) && !bumpVersion) {
            return;
        }
        this.keywords = keywords;
        this.editMode = editMode;
        this.editPosition = editPosition;
        this.showAddButton = showAddButton;
        this.highlightText = highlightText;
        if (bumpVersion) {
            // A new version makes the next bindEdit reset the editor text and request focus again.
            this.editVersion++;
        }
        // A full refresh is used because the row count and view types can both change between
        // submits.
        notifyDataSetChanged();
    }

    private final void bindChip(final ChipHolder holder, int position) {
        // If position is past the list end, getOrNull gives null and the chip shows "".
        String strDecodeUnicode = (String) CollectionsKt.getOrNull(this.keywords, position);
        if (strDecodeUnicode == null) {
            strDecodeUnicode = "";
        }
        CharSequence charSequence = this.highlightText;
        if (charSequence == null || charSequence.length() == 0) {
            holder.getTextView().setText(strDecodeUnicode);
        } else {
            SpanUtil.INSTANCE.setFileDetailHighLightSpan(holder.getTextView(), strDecodeUnicode, this.highlightText, "KeywordChipAdapter");
        }
        holder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Function1 consumer2;
                // The position is read at click time rather than captured at bind time, so rows
                // that moved since binding report their current index. -1 means the holder has no
                // adapter position, and the tap is ignored.
                int bindingAdapterPosition = holder.getBindingAdapterPosition();
                if (bindingAdapterPosition != -1) {
                    consumer2 = KeywordChipAdapter.this.onChipClick;
                    consumer2.invoke(Integer.valueOf(bindingAdapterPosition));
                }
            }
        });
    }

    private final void bindAdd(ChipHolder holder) {
        // The add cell reuses the chip layout, with "+" as its text.
        holder.getTextView().setText("+");
        holder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Function0<Unit> function0 = KeywordChipAdapter.this.onAddClick;
                function0.invoke();
            }
        });
    }

    private final void bindEdit(EditHolder holder, int position) {
        String strDecodeUnicode;
        final EditText editText = holder.getEditText();
        String str = "";
        // In ADD mode, or when the position has no keyword, the editor starts empty. In EDIT mode
        // it is filled with the keyword being edited.
        if (this.editMode == KeywordEditMode.EDIT && (strDecodeUnicode = (String) CollectionsKt.getOrNull(this.keywords, position)) != null) {
            str = strDecodeUnicode;
        }
        // Taken before any state changes, so it reflects whether this version has already been
        // focused.
        boolean z = this.editVersion != this.focusedVersion;
        Object tag = editText.getTag(R.id.et_keyword);
        Integer num = tag instanceof Integer ? (Integer) tag : null;
        int i = this.editVersion;
        // The tag records the editVersion the field was last filled for. Example: editVersion 2
        // and tag 2 means a rebind keeps the typed text. After a bumping submit, editVersion 3 and
        // tag 2 means the text is reset and the cursor goes to the end. A fresh view with no tag
        // is always filled.
        if (num == null || num.intValue() != i) {
            editText.setTag(R.id.et_keyword, Integer.valueOf(this.editVersion));
            editText.setText(str);
            CharSequence text = editText.getText();
            editText.setSelection(text != null ? text.length() : 0);
        }
        // Listeners are replaced on each bind so they refer to this holder's EditText.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Function1 consumer2;
                String string;
                boolean z2 = false;
                // Key code 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN. Action ids 6, 2 and 4
                // are IME_ACTION_DONE, GO and SEND.
                boolean z3 = event != null && event.getKeyCode() == 66 && event.getAction() == 0;
                if (actionId == 6 || actionId == 2 || actionId == 4 || z3) {
                    Editable text2 = editText.getText();
                    if (text2 == null || (string = text2.toString()) == null) {
                        string = "";
                    }
                    consumer2 = KeywordChipAdapter.this.onEditorConfirm;
                    consumer2.invoke(string);
                    z2 = true;
                }
                // Returning true consumes the action only when it was a confirm.
                return z2;
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override // android.view.View.OnKeyListener
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Function1 consumer2;
                String string;
                boolean z2 = false;
                // This catches Enter when it arrives as a key event rather than as an editor
                // action.
                if (keyCode == 66 && event.getAction() == 0) {
                    Editable text2 = editText.getText();
                    if (text2 == null || (string = text2.toString()) == null) {
                        string = "";
                    }
                    consumer2 = KeywordChipAdapter.this.onEditorConfirm;
                    consumer2.invoke(string);
                    z2 = true;
                }
                return z2;
            }
        });
        if (z) {
            // Set before posting, so later binds of the same version do not request focus again.
            this.focusedVersion = this.editVersion;
            // Runs later on the view's queue, by which time the row may be detached. The check at
            // the top skips it in that case.
            editText.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (!editText.isAttachedToWindow()) {
                        return;
                    }
                    editText.requestFocus();
                    CharSequence text2 = editText.getText();
                    editText.setSelection(text2 != null ? text2.length() : 0);
                    // "input_method" is Context.INPUT_METHOD_SERVICE, and flag 1 is
                    // InputMethodManager.SHOW_IMPLICIT.
                    Object systemService = editText.getContext().getSystemService("input_method");
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 1);
                    }
                }
            });
        }
    }
}
