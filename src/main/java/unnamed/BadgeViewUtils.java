/*
 * Sizes and fills a MsgView badge by rewriting its RelativeLayout layout params. setSize puts one
 * value into both width and height. show makes the view visible and chooses a dot, a square number
 * badge or a padded wrap-content badge from the count. Both methods return at once on a null view.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

public class BadgeViewUtils {

    /**
     * 设置msgView 大小
     **/
    public static void setSize(MsgView rtv, int sizeInDp) {
        if (rtv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        lp.width = sizeInDp;
        lp.height = sizeInDp;
        rtv.setLayoutParams(lp);
    }

    /**
     * 显示小红点
     * messageNum <= 0 显示红点, 否则显示数字, 大于99 显示 “99+”
     **/
    public static void show(MsgView msgView, int messageNum) {
        if (msgView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics metrics = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        if (messageNum <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            // A count of zero or less gives a 5 dp dot with no text or stroke; at density 2.0 that
            // is 10 px on each side.
            lp.width = (int) (5 * metrics.density);
            lp.height = (int) (5 * metrics.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * metrics.density);
            // Counts 1 to 9 get a fixed 18 dp width equal to the height. Counts 10 to 99 wrap
            // their text with 6 dp side padding.
            if (0 < messageNum && messageNum < 10) {
                lp.width = (int) (18 * metrics.density);
                msgView.setText(messageNum + "");
            } else if (9 < messageNum && messageNum < 100) {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                msgView.setText(messageNum + "");
            } else {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }
}
