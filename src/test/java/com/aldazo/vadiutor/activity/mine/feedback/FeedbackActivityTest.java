package com.aldazo.vadiutor.activity.mine.feedback;

import static com.velratia.pay.PayTestSupport.signUp;
import static com.velratia.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends ServerTestSupport {

    @Test
    public void feedbackWithAServerTypeIsSentAndClosesTheForm() throws Exception {
        signUp(server, "feedback@example.com");
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        form.findViewById(R.id.type_layout).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;

        SelectFeedbackTypeActivity types = Robolectric.buildActivity(SelectFeedbackTypeActivity.class, pick).setup().get();
        RecyclerView list = types.findViewById(R.id.rv_problem_type);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());

        ((EditText) form.findViewById(R.id.contact_title)).setText("me@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(form.getString(R.string.feedback_tip_question), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_comment)).setText("The pen stops after an hour");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.feedback_tip_success), ShadowToast.getTextOfLatestToast());
    }
}
