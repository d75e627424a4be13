package com.aldazo.vadiutor.activity.device;

import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** F4: My devices (opened from Mine) lists the account's connected pen, opens its details and unbinds it on the server. */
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
        PenTestSupport.connect(1001, pen, "SN0055");
        ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment(me.getUserId(), "AA:BB:CC:DD:EE:55",
                "HE-A1", "1.0.0", "SN0055", "1001", "1")).blockingFirst();
        CloudAccount.refresh();

        // Mine's device row starts the screen with the cached pen file names.
        MyDevicesActivity screen = Robolectric.buildActivity(MyDevicesActivity.class,
                new android.content.Intent(app, MyDevicesActivity.class)
                        .putStringArrayListExtra(MyDevicesActivity.FILE_LIST, new ArrayList<>())).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("HE-A1", ((TextView) row.itemView.findViewById(R.id.tv_device_name)).getText().toString());

        row.itemView.performClick();
        assertEquals(DeviceDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TextView unbind = row.itemView.findViewById(R.id.tv_unbind);
        assertEquals(app.getString(R.string.ui_unbind), unbind.getText().toString());
        unbind.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(CloudAccount.refresh().getUserEquipmentList().isEmpty());
    }
}
