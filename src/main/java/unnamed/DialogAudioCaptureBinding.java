/*
 * Binds the views of the dialog_audio_capture layout to typed fields. Either inflate overload
 * inflates the layout and hands the root to bind. bind looks up seven required children by id and
 * returns a binding only when every one of them is found. The first missing id in lookup order is
 * reported by name in a NullPointerException. The root view must be a RelativeLayout for the final
 * cast to succeed.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

public final class DialogAudioCaptureBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView closeDialog;

    @NonNull
    public final LinearLayout dialogInputTextContainerLayout;

    @NonNull
    public final LinearLayout dialogInputTextEditLayout;

    @NonNull
    public final LinearLayout dialogInputTextMainLayout;

    @NonNull
    public final TextView dialogInputTextTipTv;

    @NonNull
    public final LinearLayout dialogTextBottomLayout;

    @NonNull
    public final TextView dialogTextOk;

    /**
     * The constructor is private, so bind is the only place a binding is created and every field
     * is known to be non-null.
     */
    private DialogAudioCaptureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeDialog, @NonNull LinearLayout dialogInputTextContainerLayout, @NonNull LinearLayout dialogInputTextEditLayout, @NonNull LinearLayout dialogInputTextMainLayout, @NonNull TextView dialogInputTextTipTv, @NonNull LinearLayout dialogTextBottomLayout, @NonNull TextView dialogTextOk) {
        this.rootView = rootView;
        this.closeDialog = closeDialog;
        this.dialogInputTextContainerLayout = dialogInputTextContainerLayout;
        this.dialogInputTextEditLayout = dialogInputTextEditLayout;
        this.dialogInputTextMainLayout = dialogInputTextMainLayout;
        this.dialogInputTextTipTv = dialogInputTextTipTv;
        this.dialogTextBottomLayout = dialogTextBottomLayout;
        this.dialogTextOk = dialogTextOk;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogAudioCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent, so it is not attached to any view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAudioCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach false and added by hand afterwards. Because of
        // this, attachToParent true with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_audio_capture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAudioCaptureBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so when a lookup fails the code after the block
        // knows which view was missing.
        int id;
        // Every break leaves this labeled block and skips the return, landing on the throw below.
        // Lookups run in field order, so if both close_dialog and dialog_text_ok are absent,
        // close_dialog is the one reported.
        missingId: {
            id = R.id.close_dialog;
            ImageView closeDialog = ViewBindings.findChildViewById(rootView, id);
            if (closeDialog == null) {
                break missingId;
            }

            id = R.id.dialog_input_text_container_layout;
            LinearLayout dialogInputTextContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogInputTextContainerLayout == null) {
                break missingId;
            }

            id = R.id.dialog_input_text_edit_layout;
            LinearLayout dialogInputTextEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogInputTextEditLayout == null) {
                break missingId;
            }

            id = R.id.dialog_input_text_main_layout;
            LinearLayout dialogInputTextMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogInputTextMainLayout == null) {
                break missingId;
            }

            id = R.id.dialog_input_text_tip_tv;
            TextView dialogInputTextTipTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogInputTextTipTv == null) {
                break missingId;
            }

            id = R.id.dialog_text_bottom_layout;
            LinearLayout dialogTextBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextBottomLayout == null) {
                break missingId;
            }

            id = R.id.dialog_text_ok;
            TextView dialogTextOk = ViewBindings.findChildViewById(rootView, id);
            if (dialogTextOk == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, even when all
            // seven children exist.
            return new DialogAudioCaptureBinding((RelativeLayout) rootView, closeDialog,
                    dialogInputTextContainerLayout, dialogInputTextEditLayout,
                    dialogInputTextMainLayout, dialogInputTextTipTv, dialogTextBottomLayout,
                    dialogTextOk);
        }
        // The numeric id is turned into its resource name, in the package:type/entry form, so the
        // message names the layout id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
