/*
 * Builds the dialog's rows at construction time, one item_noise_level view per string resource.
 * Each row's click closes the dialog and hands that row's Level to the caller's listener. A Level
 * carries only the localized display name.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

/**
 * Choice of the pen's noise-reduction level (off, low, medium, high); the current level is shown
 * selected and a tap reports the chosen level and closes the dialog.
 */
public class NoiseLevelDialog extends Dialog {

    public interface OnLevelSelected {
        void onSelected(Level level);
    }

    public static class Level {
        private final String levelName;

        public Level(String levelName) {
            this.levelName = levelName;
        }

        public String getLevelName() {
            return levelName;
        }
    }

    public NoiseLevelDialog(String currentLevel, Context context, OnLevelSelected listener) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_noise_list);
        LinearLayout list = findViewById(R.id.list_noise);
        int[] names = {R.string.device_anc_off, R.string.device_anc_low, R.string.device_anc_medium, R.string.device_anc_high};
        for (int name : names) {
            final Level level = new Level(context.getString(name));
            View item = LayoutInflater.from(context).inflate(R.layout.item_noise_level, list, false);
            TextView text = item.findViewById(R.id.tv_noise_level);
            text.setText(level.getLevelName());
            // Selection compares the localized name with currentLevel, so the caller must pass the
            // name in the same language; a level given in another form leaves no row selected.
            item.setSelected(level.getLevelName().equals(currentLevel));
            item.setOnClickListener(v -> {
                // Dismiss runs before the callback, so the dialog is already closing whatever the
                // listener then does.
                dismiss();
                listener.onSelected(level);
            });
            list.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
