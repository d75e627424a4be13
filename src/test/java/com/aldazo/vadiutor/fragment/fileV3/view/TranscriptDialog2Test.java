/*
 * Covers the TranscriptDialog2 start sheet, which SelectTemplateViewModel.showTransSummaryDialog
 * opens. Each test logs in, marks the network online and waits for the quick-select templates
 * first, because the sheet lists them. The view model is never handed the host activity, yet both
 * tests find the sheet by its tag in the host's fragment manager. The first test compares the
 * sheet's list with the quick list, taps the transcript card and checks the three values passed to
 * the callback. The second re-creates the host while the sheet is open and waits for the sheet to
 * disappear.
 */
package com.aldazo.vadiutor.fragment.fileV3.view;

import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.onlineNetwork;
import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepositoryTest;
import com.aldazo.vadiutor.bean.template.SceneTemplateBean;
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TranscriptDialog2Test extends ServerTestSupport {

    /** The start sheet lists the quick templates and hands back the languages and the selected template. */
    @Test
    public void startHandsBackTheChosenLanguagesAndTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeFileRepositoryTest.logIn(server, "sheet@example.com");
        onlineNetwork(app);
        // A bare FragmentActivity is enough as a host, because the sheet only needs a fragment
        // manager to attach to.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectTemplateViewModel vm = new SelectTemplateViewModel(app);
        vm.initGetSceneTemplatesQuickSelect(null);
        waitFor(() -> vm.getQuickSelectTemplates().getValue() != null);
        ArrayList<SceneTemplateBean> quick = vm.getQuickSelectTemplates().getValue();

        // The callback appends the audio language key, the transcript language key and the
        // template type in that order, so a size of 3 shows it ran exactly once.
        List<Object> chosen = new ArrayList<>();
        vm.showTransSummaryDialog("meeting.wav", "00:30", null, false, (audio, transcript, type) -> {
            chosen.add(audio.getLangKey());
            chosen.add(transcript.getLangKey());
            chosen.add(type);
            return Unit.INSTANCE;
        });
        // The sheet is added asynchronously, and its view is created after it is added, so the
        // test waits for the fragment and then for its view.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2") != null);
        TranscriptDialog2 dialog = (TranscriptDialog2) host.getSupportFragmentManager().findFragmentByTag("TranscriptDialog2");
        waitFor(() -> dialog.getView() != null);
        RecyclerView templates = dialog.getView().findViewById(R.id.rv_trans_type);
        // Each quick template gets one entry, so the adapter's count must equal the quick list's
        // size.
        assertEquals(quick.size(), templates.getAdapter().getItemCount());

        dialog.getView().findViewById(R.id.cv_transcript).performClick();
        waitFor(() -> chosen.size() == 3);
        // With no language picked on the sheet, both keys come back as "auto".
        assertEquals("auto", chosen.get(0));
        assertEquals("auto", chosen.get(1));
        // The type handed to the callback must equal the transport type that the sheet stored.
        assertEquals(chosen.get(2), SPUtils.getInstance().getSelectTransType());
    }

    /** Rotating the screen with the sheet open re-creates the screen; the sheet, whose callback is gone, closes. */
    @Test
    public void rotatingWithTheSheetOpenClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeFileRepositoryTest.logIn(server, "rotate@example.com");
        onlineNetwork(app);
        // The controller is kept rather than just its activity, so that recreate() can be called
        // and get() then returns the new instance.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SelectTemplateViewModel vm = new SelectTemplateViewModel(app);
        vm.initGetSceneTemplatesQuickSelect(null);
        waitFor(() -> vm.getQuickSelectTemplates().getValue() != null);
        // This callback ignores its values; the test only needs the sheet to open.
        vm.showTransSummaryDialog("meeting.wav", "00:30", null, false, (audio, transcript, type) -> Unit.INSTANCE);
        waitFor(() -> host.get().getSupportFragmentManager().findFragmentByTag("TranscriptDialog2") != null);

        host.recreate();
        // After recreation, get() points at the fresh activity, and the wait ends once that
        // activity has no fragment with the sheet's tag.
        waitFor(() -> host.get().getSupportFragmentManager().findFragmentByTag("TranscriptDialog2") == null);
    }
}
