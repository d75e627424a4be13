/*
 * Drop-down under the anchor view with four sort rows. It reads the saved rule from SPUtils under
 * file_sort_rule_id, defaulting to CREATE_TIME_DESC, and marks the matching row and arrow. Each
 * row gets the rule id a tap would choose. A tap closes the window and passes that id to the
 * listener; nothing is saved here.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.SPUtils;

/**
 * 文件排序弹窗：创建时间（再次点击切换升/降序）、文件大小（同上）、已转写在前、未转写在前。
 * 规则编号见 SortConfigs，选中后回调并关闭。
 */
public class FileSortPopupWindow extends PopupWindow {

    public interface OnSortRuleListener {
        void onSortRule(int ruleId);
    }

    private final View anchor;

    public FileSortPopupWindow(Context context, View anchor, OnSortRuleListener listener) {
        // Focusable and touchable outside, so back or a tap elsewhere closes it.
        super(LayoutInflater.from(context).inflate(R.layout.pop_file_sort, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        setOutsideTouchable(true);
        int current = SPUtils.getInstance().getInt("file_sort_rule_id", SortConfigs.SORT_RULE_ID_CREATE_TIME_DESC);
        View root = getContentView();
        // A row offers the opposite order of its active rule, or descending when its rule is not
        // active. With current SIZE_ASC, the size row gives SIZE_DESC and the create-time row
        // gives CREATE_TIME_DESC.
        bind(root.findViewById(R.id.ll_file_sort_create_time), current == SortConfigs.SORT_RULE_ID_CREATE_TIME_DESC
                ? SortConfigs.SORT_RULE_ID_CREATE_TIME_ASC : SortConfigs.SORT_RULE_ID_CREATE_TIME_DESC, listener);
        bind(root.findViewById(R.id.ll_file_sort_file_size), current == SortConfigs.SORT_RULE_ID_SIZE_DESC
                ? SortConfigs.SORT_RULE_ID_SIZE_ASC : SortConfigs.SORT_RULE_ID_SIZE_DESC, listener);
        bind(root.findViewById(R.id.ll_file_sort_trans), SortConfigs.SORT_RULE_ID_TRANSCRIBED_FIRST, listener);
        bind(root.findViewById(R.id.ll_file_sort_un_trans), SortConfigs.SORT_RULE_ID_UNTRANSCRIBED_FIRST, listener);
        // The create-time row is marked for any id up to CREATE_TIME_ASC, unlike the exact matches
        // used for the other rows.
        root.findViewById(R.id.ll_file_sort_create_time).setSelected(current <= SortConfigs.SORT_RULE_ID_CREATE_TIME_ASC);
        root.findViewById(R.id.ll_file_sort_file_size).setSelected(current == SortConfigs.SORT_RULE_ID_SIZE_DESC || current == SortConfigs.SORT_RULE_ID_SIZE_ASC);
        root.findViewById(R.id.ll_file_sort_trans).setSelected(current == SortConfigs.SORT_RULE_ID_TRANSCRIBED_FIRST);
        root.findViewById(R.id.ll_file_sort_un_trans).setSelected(current == SortConfigs.SORT_RULE_ID_UNTRANSCRIBED_FIRST);
        // 箭头朝上为升序
        root.findViewById(R.id.iv_file_sort_create_time).setRotation(current == SortConfigs.SORT_RULE_ID_CREATE_TIME_ASC ? 180f : 0f);
        root.findViewById(R.id.iv_file_sort_file_size).setRotation(current == SortConfigs.SORT_RULE_ID_SIZE_ASC ? 180f : 0f);
    }

    private void bind(View row, int ruleId, OnSortRuleListener listener) {
        row.setOnClickListener(v -> {
            // dismiss runs before the callback, so the listener sees the window already closed.
            dismiss();
            if (listener != null) {
                listener.onSortRule(ruleId);
            }
        });
    }

    public void show() {
        showAsDropDown(anchor);
    }
}
