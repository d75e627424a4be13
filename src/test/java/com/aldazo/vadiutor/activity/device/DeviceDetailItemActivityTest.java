package com.aldazo.vadiutor.activity.device;

import static com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport.waitFor;
import static com.aldazo.vadiutor.fragment.record.view.RecordActivityTest.mainWithPen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ServerTestSupport;

/** The pen settings show the pen's SN; from their rows, the files on the pen are listed, formatting the storage empties it (the screen confirms with its toast) and a factory reset reaches the pen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailItemActivityTest extends ServerTestSupport {

    private FakeRecordPen pen;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
        main.pause().stop().destroy();
    }

    /** Taps home's bar of the connected pen, once it shows the pen connected, and opens the pen's details it starts. */
    public static DeviceDetailsActivity openDetails(MainActivity main) {
        View home = main.fileFragment.requireView();
        TextView state = home.findViewById(R.id.tv_device_state);
        String connected = main.getString(R.string.device_status_connected);
        waitFor(() -> connected.equals(state.getText().toString()));
        View bar = home.findViewById(R.id.connect_layout);
        assertTrue(bar.isShown());
        bar.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceDetailsActivity.class, started).setup().get();
    }

    /** Clicks [row] on the settings screen and opens the screen it starts. */
    private DeviceDetailItemActivity open(DeviceDetailsActivity details, int row) {
        details.findViewById(row).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(DeviceDetailItemActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceDetailItemActivity.class, started).setup().get();
    }

    @Test
    public void filesOnThePenAreListedAndFormatEmptiesIt() {
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:44", "HE-A1", "AB12CD34EF5600000044");
        // Over 5 MB together: too much for Main to pull unasked when a file list comes, so they stay on the pen.
        pen.addRecording("20250101120000", new byte[2_800_000], 1);
        pen.addRecording("20250101130000", new byte[2_600_000], 0);
        main = mainWithPen(server, "format@example.com", 1001, pen);
        DeviceDetailsActivity details = openDetails(main.get());
        TextView sn = details.findViewById(R.id.device_sn);
        waitFor(() -> "Sn: AB12CD34EF5600000044".equals(sn.getText().toString()));

        RecyclerView list = open(details, R.id.device_layout).findViewById(R.id.rv_device_file_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        DeviceDetailItemActivity format = open(details, R.id.device_formatting);
        format.findViewById(R.id.btn_device_formatting).performClick();
        // The screen first asks the pen which files remain (a progress dialog), then shows its tip.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> pen.files.isEmpty());
        assertTrue(pen.commands.contains(0x10));
        // The pen's answer reaches the screen, which confirms with its toast.
        String done = format.getString(R.string.device_device_formatting_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void factoryResetShowsItsButtonAndAfterTheTipResetsThePen() {
        // A pen of its own: the class's server keeps the other test's pen bound to that test's account.
        pen = new FakeRecordPen("AA:BB:CC:DD:EE:45", "HE-A1", "SN0045");
        main = mainWithPen(server, "reset@example.com", 1001, pen);
        DeviceDetailsActivity details = openDetails(main.get());

        DeviceDetailItemActivity reset = open(details, R.id.device_factory_reset);
        // The button shows below the title bar.
        View button = reset.findViewById(R.id.btn_factory_reset);
        View bar = reset.findViewById(R.id.title_bar);
        int[] buttonAt = new int[2];
        int[] barAt = new int[2];
        button.getLocationInWindow(buttonAt);
        bar.getLocationInWindow(barAt);
        assertTrue(button.isShown() && bar.getHeight() > 0 && buttonAt[1] >= barAt[1] + bar.getHeight());
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> pen.commands.contains(0x12));
    }
}
