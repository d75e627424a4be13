/*
 * Shows a themed input dialog with an optional title, a text field, a clear button, a cancel
 * button and a confirm button. Callers build it through getInstance or a constructor, set the
 * default text and the two callbacks, then show it; onCreate lays out the views and wires the
 * clicks. Confirm accepts 1 to 50 characters, passes the text to confirmCallback and closes, while
 * any other dismiss runs cancelCallback instead. The confirmed flag links these steps: show clears
 * it, a valid confirm sets it, and dismiss reads it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.ExtKt;
import com.aldazo.vadiutor.utils.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommonEditDialog extends Dialog {
    public static final Companion Companion = new Companion();

    public Function1<? super String, Unit> confirmCallback;
    public Function0<Unit> cancelCallback;
    /**
     * Set only by a valid confirm and cleared on each show; dismiss runs cancelCallback only while
     * this is false.
     */
    public boolean confirmed;
    public String editDefault;
    public String title;
    /**
     * Nullable; only Boolean.TRUE makes the confirm button visible, so null and FALSE both hide
     * it.
     */
    public Boolean enableConfirm;

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        public final CommonEditDialog getInstance(Context context, String str, Boolean bool) {
            // Throws on a null context before building; title and enableConfirm pass through
            // unchanged, nulls included.
            Intrinsics.checkNotNullParameter(context, "context");
            return new CommonEditDialog(context, str, bool);
        }
    }

    @JvmStatic
    public static final CommonEditDialog getInstance(Context context, String str, Boolean bool) {
        return Companion.getInstance(context, str, bool);
    }

    public final Function0<Unit> getCancelCallback() {
        return this.cancelCallback;
    }

    @SuppressWarnings("unchecked")
    public final Function1<String, Unit> getConfirmCallback() {
        // The cast only narrows the stored wildcard type to String, which such a callback already
        // accepts.
        return (Function1<String, Unit>) this.confirmCallback;
    }

    public final Boolean getEnableConfirm() {
        return this.enableConfirm;
    }

    public final String getTitle() {
        return this.title;
    }

    public CommonEditDialog(Context context, String str, Boolean bool) {
        super(context, R.style.custom_dialog);
        this.title = str;
        this.enableConfirm = bool;
    }

    public CommonEditDialog(Context context, String str, Boolean bool, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of i replaces str with null and bit 4 replaces bool with FALSE; e.g. i = 6 ignores
        // both arguments and builds an untitled dialog with confirm hidden, while i = 0 keeps
        // both.
        this(context, (i & 2) != 0 ? null : str, (i & 4) != 0 ? Boolean.FALSE : bool);
    }

    public final void setConfirmCallback(Function1<? super String, Unit> function1) {
        this.confirmCallback = function1;
    }

    public final void setCancelCallback(Function0<Unit> function0) {
        this.cancelCallback = function0;
    }

    public final void setEditDefault(String content) {
        this.editDefault = content;
        // Before the dialog is showing, the value is only stored and initView copies it into the
        // field; while showing, the field is updated at once.
        if (isShowing()) {
            ((EditText) findViewById(R.id.edit_content)).setText(content);
        }
    }

    public final void setEnableConfirm(Boolean bool) {
        this.enableConfirm = bool;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    @Override // android.app.Dialog
    public void show() {
        super.show();
        // Cleared after super.show so that a confirm from an earlier showing does not suppress
        // cancelCallback on this one.
        this.confirmed = false;
    }

    private final void adjustWindow(Window window) {
        // Gravity 80 is bottom and width -1 is match-parent, giving a full-width window; flags 4 |
        // 256 hide the status bar and keep the layout stable.
        window.setGravity(80);
        window.getDecorView().setSystemUiVisibility(4 | 256);
        window.getAttributes().width = -1;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
    }

    private final void initView() {
        Boolean valueOf;
        Window window = getWindow();
        if (window != null) {
            adjustWindow(window);
            // Replaces the bottom gravity that adjustWindow just set, so the full-width dialog is
            // centred vertically.
            window.setGravity(17);
            window.getDecorView().setPadding(0, 0, 0, 0);
            setContentView(R.layout.dialog_common_edit);
        }
        TextView textView = (TextView) findViewById(R.id.tv_title);
        TextView textView2 = textView;
        Intrinsics.checkNotNull(textView2);
        CharSequence charSequence = this.title;
        if (charSequence != null) {
            textView2.setText(charSequence);
        } else {
            charSequence = null;
        }
        // A null title leaves null here and an empty one gives true; both end up hidden below,
        // e.g. "" gives GONE (8) and "Rename" gives VISIBLE (0).
        if (charSequence != null) {
            int length = charSequence.length();
            valueOf = Boolean.valueOf(length == 0);
        } else {
            valueOf = null;
        }
        // The title is only shown when it is not empty
        textView2.setVisibility(!(valueOf != null ? valueOf.booleanValue() : true) ? 0 : 8);
        String str = this.editDefault;
        // Only a non-null default is written; otherwise the layout's own text is left as it is.
        if (str != null) {
            ((EditText) findViewById(R.id.edit_content)).setText(str);
        }
        View findViewById = findViewById(R.id.iv_clear);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ExtKt.setOnSafeClick(findViewById, it -> {
            ((EditText) findViewById(R.id.edit_content)).setText("");
            return Unit.INSTANCE;
        });
        TextView textView3 = (TextView) findViewById(R.id.tv_tip_input);
        // The 50 passed into this hint must match the length limit checked in the confirm handler.
        textView3.setText(getContext().getResources().getString(R.string.common_tip_input_max, "50"));
        View findViewById2 = findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        ExtKt.setOnSafeClick(findViewById2, it -> {
            // Goes through the overridden dismiss, so cancelCallback fires because confirmed is
            // still false.
            dismiss();
            return Unit.INSTANCE;
        });
        View findViewById3 = findViewById(R.id.tv_confirm);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        // The confirm button is only visible when enableConfirm is true
        ExtKt.setOnSafeClick(findViewById3, it -> {
            CharSequence text = ((EditText) findViewById(R.id.edit_content)).getText();
            // Empty input shows a toast and leaves the dialog open; 50 characters pass, while 51
            // are rejected with the same limit text that the hint shows.
            if (text == null || text.length() == 0) {
                ToastUtil.showToastShort(R.string.common_tip_input_content);
                return Unit.INSTANCE;
            }
            if (text.length() > 50) {
                ToastUtil.showToastShort(getContext().getResources().getString(R.string.common_tip_input_max, "50"));
                return Unit.INSTANCE;
            }
            // Set before the callback and dismiss, so that this dismiss skips cancelCallback.
            this.confirmed = true;
            Function1<? super String, Unit> callback = this.confirmCallback;
            if (callback != null) {
                callback.invoke(text.toString());
            }
            dismiss();
            return Unit.INSTANCE;
        }).setVisibility(!Intrinsics.areEqual(this.enableConfirm, Boolean.TRUE) ? 8 : 0);
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        // Reached by the cancel button and by any other dismiss, such as Dialog.cancel; after a
        // valid confirm only the confirm callback runs.
        if (!this.confirmed) {
            Function0<Unit> function0 = this.cancelCallback;
            if (function0 != null) {
                function0.invoke();
            }
        }
        super.dismiss();
    }
}
