/*
 * Binds the summary-editing layout to typed fields. inflate builds the view hierarchy from the
 * layout resource and hands its root to bind, which looks up each required child by ID and then
 * calls the private constructor. Callers may also call bind directly on a view they inflated
 * themselves. Once a binding exists, every field refers to a found view, because bind throws
 * before construction if any lookup returns null. getRoot exposes the root, which is the same view
 * passed to bind.
 */
package unnamed;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.vadiutor.R;

/**
 * 富文本编辑器界面的布局绑定类。
 * 用于简化 Android 布局与代码的交互。
 */
public final class SummaryEditBinding implements ViewBinding {
    /**
     * Holds the view passed to bind itself, not a child found by ID; getRoot returns this same
     * object.
     */
    @NonNull
    public final ConstraintLayout rootView;  // 根布局

    // UI 控件引用
    @NonNull
    public final ImageView btnBold;  // 加粗按钮
    @NonNull
    public final ImageView btnHeading;  // 标题按钮
    @NonNull
    public final ImageView btnIndentDecrease;  // 减少缩进按钮
    @NonNull
    public final ImageView btnIndentIncrease;  // 增加缩进按钮
    @NonNull
    public final ImageView btnItalic;  // 斜体按钮
    @NonNull
    public final ImageView btnKeyboard;  // 键盘按钮
    @NonNull
    public final ImageView btnListBullet;  // 无序列表按钮
    @NonNull
    public final ImageView btnListNumber;  // 有序列表按钮
    @NonNull
    public final ImageView btnQuote;  // 引用按钮
    @NonNull
    public final ImageView btnRedo;  // 重做按钮
    @NonNull
    public final ImageView btnUndo;  // 撤销按钮
    /**
     * Held as a plain View, and bind applies no cast to it, so any widget type carrying this ID is
     * accepted. The typed fields, by contrast, throw ClassCastException in bind when the found
     * view has another type.
     */
    @NonNull
    public final View divider;  // 分割线
    @NonNull
    public final View divider2;  // 另一条分割线
    @NonNull
    public final EditText etTitle;  // 标题输入框
    @NonNull
    public final LinearLayout toolbar;  // 工具栏
    /**
     * toolbarContainer and toolbar are looked up under separate IDs. bind checks each one on its
     * own and does not verify that the toolbar sits inside the container.
     */
    @NonNull
    public final HorizontalScrollView toolbarContainer;  // 工具栏滚动容器
    @NonNull
    public final TextView tvCancel;  // 取消按钮
    @NonNull
    public final TextView tvDone;  // 完成按钮
    @NonNull
    public final TextView tvTitle;  // 标题文本
    @NonNull
    public final WebView webEditor;  // 富文本编辑器

    /**
     * 生成绑定类实例的静态方法。
     */
    @NonNull
    public static SummaryEditBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the root comes back detached, without layout
        // parameters from any container, and the caller must place it.
        return inflate(layoutInflater, null, false);
    }

    /**
     * 生成绑定类实例的静态方法。
     * 可指定父容器和附加标志。
     */
    @NonNull
    public static SummaryEditBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attachToParent is true. A non-null parent
        // therefore only supplies layout parameters for the root, and attaching happens separately
        // below.
        View view = layoutInflater.inflate(R.layout.activity_summary_edit, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true; a null parent with true throws
        // NullPointerException here. addView runs before bind, so a layout that then fails binding
        // is already attached to the parent.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the object stored in rootView, with the ViewBinding return type narrowed to
     * ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 私有构造函数，用于初始化所有 UI 控件的引用。
     */
    private SummaryEditBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView btnBold,
            @NonNull ImageView btnHeading, @NonNull ImageView btnIndentDecrease, @NonNull ImageView btnIndentIncrease,
            @NonNull ImageView btnItalic, @NonNull ImageView btnKeyboard, @NonNull ImageView btnListBullet,
            @NonNull ImageView btnListNumber, @NonNull ImageView btnQuote, @NonNull ImageView btnRedo,
            @NonNull ImageView btnUndo, @NonNull View divider, @NonNull View divider2, @NonNull EditText etTitle,
            @NonNull LinearLayout toolbar, @NonNull HorizontalScrollView toolbarContainer,
            @NonNull TextView tvCancel, @NonNull TextView tvDone, @NonNull TextView tvTitle,
            @NonNull WebView webEditor) {
        // Only bind calls this constructor, and only after every lookup has returned non-null. It
        // stores the references without checking them again.
        this.rootView = constraintLayout;
        this.btnBold = btnBold;
        this.btnHeading = btnHeading;
        this.btnIndentDecrease = btnIndentDecrease;
        this.btnIndentIncrease = btnIndentIncrease;
        this.btnItalic = btnItalic;
        this.btnKeyboard = btnKeyboard;
        this.btnListBullet = btnListBullet;
        this.btnListNumber = btnListNumber;
        this.btnQuote = btnQuote;
        this.btnRedo = btnRedo;
        this.btnUndo = btnUndo;
        this.divider = divider;
        this.divider2 = divider2;
        this.etTitle = etTitle;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.tvCancel = tvCancel;
        this.tvDone = tvDone;
        this.tvTitle = tvTitle;
        this.webEditor = webEditor;
    }

    /**
     * 绑定方法，将视图与绑定对象关联起来。
     * 如果绑定失败，抛出异常提示缺失的视图 ID。
     */
    @NonNull
    public static SummaryEditBinding bind(@NonNull View view) {
        // Each lookup first stores its ID in id and then searches under view. When a lookup
        // returns null, control falls out of every nested if to the throw at the end, where id
        // still names the missing view. Lookups run in constructor-parameter order, so only the
        // first missing ID is reported. For example, if btn_bold and btn_heading are found but
        // btn_indent_decrease is not, the message names btn_indent_decrease even when later views
        // are also absent.
        int id = R.id.btn_bold;
        // The cast runs before the null test. A view that has this ID but another widget type
        // raises ClassCastException here rather than the missing-view error.
        ImageView btnBold = (ImageView) ViewBindings.findChildViewById(view, id);
        if (btnBold != null) {
            id = R.id.btn_heading;
            ImageView btnHeading = (ImageView) ViewBindings.findChildViewById(view, id);
            if (btnHeading != null) {
                id = R.id.btn_indent_decrease;
                ImageView btnIndentDecrease = (ImageView) ViewBindings.findChildViewById(view, id);
                if (btnIndentDecrease != null) {
                    id = R.id.btn_indent_increase;
                    ImageView btnIndentIncrease = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (btnIndentIncrease != null) {
                        id = R.id.btn_italic;
                        ImageView btnItalic = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (btnItalic != null) {
                            id = R.id.btn_keyboard;
                            ImageView btnKeyboard = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (btnKeyboard != null) {
                                id = R.id.btn_list_bullet;
                                ImageView btnListBullet = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (btnListBullet != null) {
                                    id = R.id.btn_list_number;
                                    ImageView btnListNumber = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (btnListNumber != null) {
                                        id = R.id.btn_quote;
                                        ImageView btnQuote = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (btnQuote != null) {
                                            id = R.id.btn_redo;
                                            ImageView btnRedo = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (btnRedo != null) {
                                                id = R.id.btn_undo;
                                                ImageView btnUndo = (ImageView) ViewBindings.findChildViewById(view,
                                                        id);
                                                if (btnUndo != null) {
                                                    id = R.id.divider;
                                                    // divider and divider2 are taken without a cast, so
                                                    // only their presence is checked.
                                                    View divider = ViewBindings.findChildViewById(view, id);
                                                    if (divider != null) {
                                                        id = R.id.divider2;
                                                        View divider2 = ViewBindings.findChildViewById(view, id);
                                                        if (divider2 != null) {
                                                            id = R.id.et_title;
                                                            // A TextView carrying et_title would pass the ID
                                                            // lookup but fail this cast, since the field
                                                            // requires an EditText.
                                                            EditText etTitle = (EditText) ViewBindings.findChildViewById(view,
                                                                    id);
                                                            if (etTitle != null) {
                                                                id = R.id.toolbar;
                                                                LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(view,
                                                                        id);
                                                                if (toolbar != null) {
                                                                    id = R.id.toolbar_container;
                                                                    HorizontalScrollView toolbarContainer = (HorizontalScrollView) ViewBindings.findChildViewById(
                                                                            view, id);
                                                                    if (toolbarContainer != null) {
                                                                        id = R.id.tv_cancel;
                                                                        TextView tvCancel = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (tvCancel != null) {
                                                                            id = R.id.tv_done;
                                                                            TextView tvDone = (TextView) ViewBindings.findChildViewById(view,
                                                                                    id);
                                                                            if (tvDone != null) {
                                                                                id = R.id.tv_title;
                                                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(view,
                                                                                        id);
                                                                                if (tvTitle != null) {
                                                                                    id = R.id.web_editor;
                                                                                    // The web editor is looked up last, so its absence
                                                                                    // surfaces only when all nineteen earlier views
                                                                                    // exist.
                                                                                    WebView webEditor = (WebView) ViewBindings.findChildViewById(
                                                                                            view, id);
                                                                                    if (webEditor != null) {
                                                                                        // Reached only when all twenty lookups succeed. The
                                                                                        // root itself is cast here, so a layout whose
                                                                                        // top-level view is not a ConstraintLayout throws
                                                                                        // ClassCastException even though every child was
                                                                                        // found.
                                                                                        return new SummaryEditBinding(
                                                                                                (ConstraintLayout) view,
                                                                                                btnBold, btnHeading,
                                                                                                btnIndentDecrease, btnIndentIncrease,
                                                                                                btnItalic, btnKeyboard,
                                                                                                btnListBullet, btnListNumber,
                                                                                                btnQuote, btnRedo,
                                                                                                btnUndo,
                                                                                                divider,
                                                                                                divider2,
                                                                                                etTitle, toolbar,
                                                                                                toolbarContainer,
                                                                                                tvCancel, tvDone,
                                                                                                tvTitle, webEditor);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name, so the message names the
        // view instead of showing an integer. getResourceName itself throws
        // Resources.NotFoundException if the ID cannot be resolved.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
