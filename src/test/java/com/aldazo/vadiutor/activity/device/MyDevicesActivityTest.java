/*
 * Exercises My devices against the stub server with a fake pen connected through the pen manager.
 * The list shows the account's bound pen, a row tap opens its details, and unbinding from the row
 * or from the details removes the pen from the account. Each test signs in, connects and binds its
 * own pen, then refreshes the account so the screen reads the binding; teardown disconnects the
 * pen.
 */
package com.aldazo.vadiutor.activity.device;

import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** My devices (opened from Mine) lists the account's connected pen, opens its details and unbinds it on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesActivityTest extends ServerTestSupport {

    @After
    public void tearDown() {
        PenTestSupport.disconnect();
    }

    @Test
    public void listsTheBoundPenAndUnbindRemovesIt() throws Exception {
        Application app = PenTestSupport.allowPen();
        com.blankj.utilcode.util.Utils.init(app);
        UserInfo me = CloudAccount.signIn(server, "my-devices@example.org");
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:55", "HE-A1", "SN0055");
        // The pen connects with protocol 1001 and serial SN0055; the bind below uses the same
        // serial and MAC so the list entry and the connection match.
        PenTestSupport.connect(1001, pen, "SN0055");
        ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment(me.getUserId(), "AA:BB:CC:DD:EE:55",
                "HE-A1", "1.0.0", "SN0055", "1001", "1")).blockingFirst();
        // Refreshes the cached account so the screen, built next, sees the new binding.
        CloudAccount.refresh();

        // Mine's device row starts the screen with the cached pen file names.
        MyDevicesActivity screen = Robolectric.buildActivity(MyDevicesActivity.class,
                new android.content.Intent(app, MyDevicesActivity.class)
                        .putStringArrayListExtra(MyDevicesActivity.FILE_LIST, new ArrayList<>())).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        // Idling lets the list's adapter and layout settle before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("HE-A1", ((TextView) row.itemView.findViewById(R.id.tv_device_name)).getText().toString());

        // Robolectric only records the started activity and does not run it, so the list stays in
        // front for the unbind below.
        row.itemView.performClick();
        assertEquals(DeviceDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TextView unbind = row.itemView.findViewById(R.id.tv_unbind);
        assertEquals(app.getString(R.string.ui_unbind), unbind.getText().toString());
        unbind.performClick();
        // The row goes away asynchronously after the server call, so waitFor polls until the
        // adapter is empty; the server's list is then checked too.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(CloudAccount.refresh().getUserEquipmentList().isEmpty());
    }

    @Test
    public void unbindingAPenThatIsNoLongerConnectedFromItsDetailsEndsTheUnbind() throws Exception {
        Application app = PenTestSupport.allowPen();
        com.blankj.utilcode.util.Utils.init(app);
        UserInfo me = CloudAccount.signIn(server, "my-devices-dropped@example.org");
        PenTestSupport.connect(1001, new FakeRecordPen("AA:BB:CC:DD:EE:66", "HE-A1", "SN0066"), "SN0066");
        ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment(me.getUserId(), "AA:BB:CC:DD:EE:66",
                "HE-A1", "1.0.0", "SN0066", "1001", "1")).blockingFirst();
        CloudAccount.refresh();
        MyDevicesActivity screen = Robolectric.buildActivity(MyDevicesActivity.class,
                new android.content.Intent(app, MyDevicesActivity.class)
                        .putStringArrayListExtra(MyDevicesActivity.FILE_LIST, new ArrayList<>())).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        // The pen goes out of range while its details are open: still bound, no longer the connected pen.
        PenTestSupport.disconnect();
        details.findViewById(R.id.btn_disconnect_unbind).performClick();
        // Confirming in the dialog replaces it, as the latest dialog, with the loading spinner.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The spinner must be up while the server call runs, which proves the unbind went ahead
        // without a connected pen.
        assertTrue(loading.isShowing());
        // Once the server has unbound it the spinner goes and the user is told.
        waitFor(() -> !loading.isShowing());
        assertEquals(app.getString(R.string.device_unbind2), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudAccount.refresh().getUserEquipmentList().isEmpty());
    }
}
