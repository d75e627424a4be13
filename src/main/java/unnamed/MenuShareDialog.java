/*
 * Shows a full-width dialog of share and export actions at the bottom of the screen, and reports
 * the action the user tapped to a callback as an integer code. Instances come from the constructor
 * or getInstance. The layout is built only when onCreate runs initView, which looks up each action
 * row, wires its click to the callback and keeps the row in a field. The enable flag is shared
 * state: refreshEnableState stores it and recolors, enables or disables the kept rows, and
 * initView applies it once the rows exist. dismiss drops the row references, so later
 * refreshEnableState calls only record the flag.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import kotlin.jvm.internal.SourceDebugExtension;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView;
import com.aldazo.vadiutor.utils.ExtKt;

import java.util.ArrayList;

@StabilityInferred(parameters = 0)
@SourceDebugExtension("SMAP\nMenuShareBottomDialog.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MenuShareBottomDialog.kt\ncom/aldazo/vadiutor/base/widget/dialog/MenuShareBottomDialog\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,112:1\n1863#2,2:113\n1#3:115\n*S KotlinDebug\n*F\n+ 1 MenuShareBottomDialog.kt\ncom/aldazo/vadiutor/base/widget/dialog/MenuShareBottomDialog\n*L\n48#1:113,2\n*E\n")
public final class MenuShareDialog extends Dialog {
    public static final int $stable = 8;

    /**
     * Receives 3 for copy transcript, 4 for copy summary, 5 for export transcript, 6 for export
     * summary, 7 for export mindmap, 8 for export audio and 9 for share record. The close button
     * does not call it.
     */
    @NotNull
    public final Function1<Integer, Unit> actionCallback;
    /**
     * True shows the action rows black and enabled; false shows them gray and disabled.
     * refreshUiState reads it for every row it updates.
     */
    public boolean enable;
    @NotNull
    public final String title;

    /**
     * Each row reference stays null until initView assigns it and becomes null again in dismiss.
     * refreshUiState skips null entries, so a refresh made in either of those states changes no
     * view.
     */
    @Nullable
    public TextView copyTranscriptView;

    @Nullable
    public TextView copySummaryView;

    @Nullable
    public TextView exportTranscriptView;

    @Nullable
    public TextView exportSummaryView;

    @Nullable
    public TextView exportMindmapView;

    @Nullable
    public TextView exportAudioView;

    @Nullable
    public TextView shareRecordView;


    @NotNull
    public static final Companion Companion = new Companion(null);


    /**
     * Throws if context, title or callback is null. A callback declared over a supertype of
     * Integer is accepted and stored as Function1<Integer, Unit>, because only Integer codes are
     * ever passed to it.
     */
    public MenuShareDialog(@NotNull Context context, boolean enable, @NotNull String title, @NotNull Function1<? super Integer, Unit> callback) {
        super(context, R.style.custom_dialog);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.enable = enable;
        this.title = title;
        this.actionCallback = (Function1<Integer, Unit>) callback;
    }


    private final void adjustWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
        // These flags hide the status bar while keeping the content layout stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // -1 is MATCH_PARENT, so the dialog spans the full width of the screen.
        window.getAttributes().width = -1;
    }

    @JvmStatic
    @NotNull
    public static final MenuShareDialog getInstance(@NotNull Context context, boolean z, @NotNull String title, @NotNull Function1<? super Integer, Unit> callback) {
        // Delegates to the companion. The view tree is not built until the dialog is created and
        // onCreate runs.
        return Companion.getInstance(context, z, title, callback);
    }

    private final void initView() {
        Window window = getWindow();
        if (window != null) {
            adjustWindow(window);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomToTopAnim);
            window.getDecorView().setPadding(0, 0, 0, 0);
            setContentView(R.layout.dialog_menu_share_bottom);
        }
        HarmonyBoldTextView tvTitle = (HarmonyBoldTextView) findViewById(R.id.tv_title);
        // The title text is welcome_app formatted with app_name, both taken from string resources,
        // not from the title field.
        tvTitle.setText(tvTitle.getContext().getString(R.string.welcome_app, tvTitle.getContext().getString(R.string.app_name)));
        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        Intrinsics.checkNotNull(closeView);
        // Closing only dismisses the dialog; no action code is sent to the callback.
        ExtKt.setOnSafeClick(closeView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            dismiss();
            return Unit.INSTANCE;
        });
        TextView copyTranscriptView = (TextView) findViewById(R.id.tv_copy_transcript);
        Intrinsics.checkNotNull(copyTranscriptView);
        ExtKt.setOnSafeClick(copyTranscriptView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            actionCallback.invoke(3);
            return Unit.INSTANCE;
        });
        // Kept so that refreshEnableState can recolor this row later. Each action row below
        // follows the same pattern.
        this.copyTranscriptView = copyTranscriptView;

        TextView copySummaryView = (TextView) findViewById(R.id.tv_copy_summary);
        Intrinsics.checkNotNull(copySummaryView);
        ExtKt.setOnSafeClick(copySummaryView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            actionCallback.invoke(4);
            return Unit.INSTANCE;
        });
        this.copySummaryView = copySummaryView;

        TextView exportTranscriptView = (TextView) findViewById(R.id.tv_export_transcript);
        Intrinsics.checkNotNull(exportTranscriptView);
        ExtKt.setOnSafeClick(exportTranscriptView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            actionCallback.invoke(5);
            return Unit.INSTANCE;
        });
        this.exportTranscriptView = exportTranscriptView;

        TextView exportSummaryView = (TextView) findViewById(R.id.tv_export_summary);
        Intrinsics.checkNotNull(exportSummaryView);
        ExtKt.setOnSafeClick(exportSummaryView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            actionCallback.invoke(6);
            return Unit.INSTANCE;
        });
        this.exportSummaryView = exportSummaryView;

        TextView exportMindmapView = (TextView) findViewById(R.id.tv_export_mindmap);
        Intrinsics.checkNotNull(exportMindmapView);
        ExtKt.setOnSafeClick(exportMindmapView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            actionCallback.invoke(7);
            return Unit.INSTANCE;
        });
        this.exportMindmapView = exportMindmapView;

        TextView exportAudioView = (TextView) findViewById(R.id.tv_export_audio);
        Intrinsics.checkNotNull(exportAudioView);
        ExtKt.setOnSafeClick(exportAudioView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            actionCallback.invoke(8);
            return Unit.INSTANCE;
        });
        this.exportAudioView = exportAudioView;

        TextView shareRecordView = (TextView) findViewById(R.id.tv_share_record);
        Intrinsics.checkNotNull(shareRecordView);
        ExtKt.setOnSafeClick(shareRecordView, view -> {
            Intrinsics.checkNotNullParameter(view, "it");
            actionCallback.invoke(9);
            return Unit.INSTANCE;
        });
        this.shareRecordView = shareRecordView;

        // Runs last so that the list built in refreshEnableState holds the assigned rows rather
        // than nulls. It also applies a flag set through setEnable before the dialog was created.
        refreshEnableState(enable);

    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    private final void refreshUiState(ArrayList<TextView> arrayList) {
        // For example, with enable false each non-null row gets gray_999999 as its drawable tint
        // and text color and stops taking clicks; with true it turns black and is enabled.
        for (TextView textView : arrayList) {
            if (textView != null) {
                textView.setCompoundDrawableTintList(enable ?
                        ColorStateList.valueOf(textView.getResources().getColor(R.color.black, null)) : ColorStateList.valueOf(textView.getResources().getColor(R.color.gray_999999, null))
                );
                textView.setTextColor(enable ? textView.getResources().getColor(R.color.black, null) : textView.getResources().getColor(R.color.gray_999999, null));
                textView.setEnabled(enable);

            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing the references before super.dismiss means later refreshEnableState calls store
        // the flag but change no view.
        this.copyTranscriptView = null;
        this.copySummaryView = null;
        this.exportTranscriptView = null;
        this.exportSummaryView = null;
        this.exportMindmapView = null;
        this.exportAudioView = null;
        this.shareRecordView = null;

        super.dismiss();
    }

    @NotNull
    public final Function1<Integer, Unit> getCallback() {
        return actionCallback;
    }

    public final boolean getEnable() {
        return enable;
    }


    @NotNull
    public final String getTitle() {
        return title;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // The layout is built only here, so every row field is null before the dialog is first
        // created.
        super.onCreate(bundle);
        initView();
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    public final void refreshEnableState(boolean enable) {
        // The flag is stored first because refreshUiState reads the field, not the parameter.
        this.enable = enable;
        // Null entries, such as those present before initView or after dismiss, are passed
        // through; refreshUiState skips them.
        ArrayList<TextView> arrayList = CollectionsKt.arrayListOf(
                copyTranscriptView,
                copySummaryView,
                exportTranscriptView,
                exportSummaryView,
                exportMindmapView,
                shareRecordView
        );
        refreshUiState(arrayList);
    }

    /**
     * Only stores the flag. The rows change when refreshEnableState runs, either when called
     * directly or from initView.
     */
    public final void setEnable(boolean z) {
        this.enable = z;
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        @JvmStatic
        @NotNull
        public final MenuShareDialog getInstance(@NotNull Context context, boolean z, @NotNull String title, @NotNull Function1<? super Integer, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // Each call returns a new dialog whose views are built when it is created.
            return new MenuShareDialog(context, z, title, callback);
        }
    }
}
