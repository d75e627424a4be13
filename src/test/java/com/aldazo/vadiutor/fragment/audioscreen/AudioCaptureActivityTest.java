package com.aldazo.vadiutor.fragment.audioscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.ai.TransLanguageData;
import com.aldazo.vadiutor.fragment.press.SelectTransActivity;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AudioCaptureActivityTest {

    @Test
    public void targetLanguageChosenInThePickerIsKeptAndShownForLiveTranslation() {
        ActivityController<AudioCaptureActivity> controller = Robolectric.buildActivity(AudioCaptureActivity.class).setup();
        AudioCaptureActivity activity = controller.get();
        TextView to = activity.findViewById(R.id.btn_to_trans);

        to.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectTransActivity.class.getName(), pick.getComponent().getClassName());
        controller.pause().stop();

        SelectTransActivity picker = Robolectric.buildActivity(SelectTransActivity.class, pick).setup().get();
        RecyclerView languages = picker.findViewById(R.id.rv_language);
        languages.measure(0, 0);
        languages.layout(0, 0, 1080, 1920);
        languages.getChildAt(2).performClick(); // Japanese, the third language offered

        controller.restart().resume();
        TransLanguageData stored = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_to_audio_screen"));
        assertEquals("ja-JP", stored.getIatLanguage());
        assertEquals("ja-JP", activity.toLanguageData.getIatLanguage());
        assertEquals("Japanese", to.getText().toString());
        controller.pause().stop().destroy();
    }
}
