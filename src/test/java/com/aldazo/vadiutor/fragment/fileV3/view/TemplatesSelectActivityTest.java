/*
 * Checks that a scene template picked in TemplatesSelectActivity is sent back to the caller and
 * stored. The test logs in against the stub server and loads the quick-select categories through
 * SelectTemplateViewModel, and it waits for them to arrive. It passes the same categories into the
 * activity's intent, taps the second card of the first category and then taps the use button.
 * Finally it reads the result code, the transport type kept in SPUtils and the quick list in the
 * result intent.
 */
package com.aldazo.vadiutor.fragment.fileV3.view;

import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.onlineNetwork;
import static com.aldazo.vadiutor.fragment.fileV3.FileV3TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepositoryTest;
import com.aldazo.vadiutor.bean.template.SceneTemplateBean;
import com.aldazo.vadiutor.bean.template.SceneTemplateCategoryBean;
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TemplatesSelectActivityTest extends ServerTestSupport {

    /** The chosen scene template is selected on the server, stored and handed back as the quick list. */
    @Test
    public void usingAChosenTemplateSelectsItAndReturnsTheQuickList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeFileRepositoryTest.logIn(server, "templates@example.com");
        onlineNetwork(app);
        SelectTemplateViewModel vm = new SelectTemplateViewModel(app);
        vm.initGetSceneTemplatesQuickSelect(null);
        // The load is asynchronous, so this polls until the LiveData holds a value; reading it
        // earlier would give null at the next line.
        waitFor(() -> vm.getQuickAllTemplates().getValue() != null);
        ArrayList<SceneTemplateCategoryBean> categories = vm.getQuickAllTemplates().getValue();
        // Index 1 of category 0 matches the card tapped below at position 1 of row 0, so the first
        // category must hold at least two templates.
        SceneTemplateBean chosen = categories.get(0).getTemplates().get(1);

        Activity activity = Robolectric.buildActivity(TemplatesSelectActivity.class,
                TemplatesSelectActivity.Companion.createIntent(app, categories)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_categories);
        // Each category row holds its own nested RecyclerView of template cards, reached through
        // row 0's bound view holder.
        RecyclerView cards = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_templates);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.tv_use_template).performClick();
        // The result is only readable once the activity has finished, so the assertions wait for
        // that.
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The stored transport type is an int, so the chosen template's boxed id is unwrapped
        // before comparing.
        assertEquals(chosen.getId().intValue(), SPUtils.getInstance().getSelectTransType());
        ArrayList<SceneTemplateBean> quick = (ArrayList<SceneTemplateBean>) shadow.getResultIntent()
                .getSerializableExtra(TemplatesSelectActivity.EXTRA_QUICK_TEMPLATES);
        // The returned list's order is not checked; it only has to contain the chosen id flagged
        // as selected.
        assertTrue(quick.stream().anyMatch(t -> t.getId().equals(chosen.getId()) && Boolean.TRUE.equals(t.getSelected())));
    }
}
