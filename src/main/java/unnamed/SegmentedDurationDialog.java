/*
 * Each STEPS entry becomes a RadioButton in rg_segmented_duration, labelled from NAMES at the same
 * index. A click on a button first closes the dialog and then passes that entry's minutes to the
 * listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldazo.vadiutor.R;

/**
 * Choice of the pen's split-recording length in minutes (30, 60, 120, 180); the current one is
 * checked and a tap reports the chosen length and closes the dialog.
 */
public class SegmentedDurationDialog extends Dialog {

    public interface OnStepSelected {
        void onSelected(int step);
    }

    /**
     * STEPS and NAMES must keep the same length and order.
     */
    private static final int[] STEPS = {30, 60, 120, 180};
    private static final int[] NAMES = {R.string.device_record_split_30, R.string.device_record_split_60,
            R.string.device_record_split_120, R.string.device_record_split_180};

    public SegmentedDurationDialog(int currentStep, Context context, OnStepSelected listener) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_segmented_duration);
        RadioGroup group = findViewById(R.id.rg_segmented_duration);
        for (int i = 0; i < STEPS.length; i++) {
            final int step = STEPS[i];
            RadioButton button = new RadioButton(context);
            // Gives each button its own id, by which the RadioGroup tracks the checked one.
            button.setId(android.view.View.generateViewId());
            button.setText(NAMES[i]);
            group.addView(button);
            // If currentStep matches no entry, for example 45, no button starts checked.
            if (step == currentStep) button.setChecked(true);
            button.setOnClickListener(v -> {
                dismiss();
                listener.onSelected(step);
            });
        }
    }
}
