/*
 * Checks DeviceUnbindHelper against the stub server. Unbinding a bound pen reports true, removes
 * it from the account and clears the stored last-connected pen; a second unbind of the same pen
 * reports false and shows a toast. A second test goes through My devices and the details screen,
 * backs out of the details' unbind, and checks that unbinding from the list then shows exactly one
 * toast. The unbind helper turns the helper's callback into a list of results.
 */
package com.aldazo.vadiutor.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTestSupport;
import unnamed.ApiProvider;
import unnamed.ApiService2;

@RunWith(RobolectricTestRunner.class)
public class DeviceUnbindHelperTest extends ServerTestSupport {
    /**
     * Calls the helper, then idles the main looper in 20 ms steps for up to 200 rounds (about 4
     * seconds) until the callback has run. The list shows both the value and how many times the
     * callback fired, and it is empty on timeout.
     */
    private static List<Boolean> unbind(String sn) throws InterruptedException {
        List<Boolean> results = new ArrayList<>();
        DeviceUnbindHelper.INSTANCE.handleDisconnectUnbind(sn, ok -> {
            results.add(ok);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results;
    }

    @Test
    public void unbindingTakesThePenOffTheAccountAndForgetsItAsTheLastPen() throws Exception {
        ApiService2 api = ApiProvider.getApiService();
        UserBean user = new UserBean();
        user.setEmail("unbind@example.com");
        // Registration needs the code the server sent, so the code request runs first and
        // lastCodeSentTo reads the code back.
        api.getEmailsCodeData(user).blockingFirst();
        user.setCode(server.lastCodeSentTo("unbind@example.com"));
        user.setPassword("secret12");
        String token = api.postRegisterUser(user).blockingFirst().getData().getAccessToken();
        SPUtils sp = SPUtils.getInstance();
        sp.putString("KEY_TOKEN", token);
        // SPUtils keeps the preferences of the first test's application; ApiProvider reads this one's.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("sp_classic_public_gp", android.content.Context.MODE_PRIVATE)
                .edit().putString("KEY_TOKEN", token).commit();
        UserInfo info = api.getUserInfoData2().blockingFirst().getData();
        sp.putUserInfo(info);
        // The pen is bound on the server so the first unbind has something to remove.
        api.bindEquipmentV4(new UserInfo.Equipment(info.getUserId(), "AA:BB:CC:DD:EE:01", "HE-A1", "1.0",
                "SN0001", "1001", "1001")).blockingFirst();
        // These keys are set so the test can see the helper clear them to empty strings.
        sp.putString("DEVICE_LAST_CONNECT_SN", "SN0001");
        sp.putString("DEVICE_LAST_CONNECT_MAC", "AA:BB:CC:DD:EE:01");

        // List.of(true) also proves the callback ran exactly once.
        assertEquals(List.of(true), unbind("SN0001"));
        assertEquals("", sp.getString("DEVICE_LAST_CONNECT_SN"));
        assertEquals("", sp.getString("DEVICE_LAST_CONNECT_MAC"));
        assertTrue(api.getUserInfoData2().blockingFirst().getData().getUserEquipmentList().isEmpty());

        // The pen is no longer on the account: the server refuses, the user is told.
        assertEquals(List.of(false), unbind("SN0001"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unbind_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindingFromMyDevicesAfterBackingOutOfTheDetailsUnbindTellsTheUserOnce() throws Exception {
        Application app = PenTestSupport.allowPen();
        com.blankj.utilcode.util.Utils.init(app);
        UserInfo me = CloudAccount.signIn(server, "backed-out@example.org");
        PenTestSupport.connect(1001, new FakeRecordPen("AA:BB:CC:DD:EE:77", "HE-A1", "SN0077"), "SN0077");
        ApiProvider.getApiService().bindEquipmentV4(new UserInfo.Equipment(me.getUserId(), "AA:BB:CC:DD:EE:77",
                "HE-A1", "1.0.0", "SN0077", "1001", "1")).blockingFirst();
        CloudAccount.refresh();
        MyDevicesActivity screen = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(app, MyDevicesActivity.class)
                        .putStringArrayListExtra(MyDevicesActivity.FILE_LIST, new ArrayList<>())).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<DeviceDetailsActivity> details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();

        // The user backs out of the unbind confirmation, then out of the details.
        details.get().findViewById(R.id.btn_disconnect_unbind).performClick();
        // Back dismisses the confirmation without confirming, so the details' unbind never runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        details.get().finish();
        details.pause().stop().destroy();
        PenTestSupport.disconnect();

        // Counted just before the list's unbind so that any toast shown while backing out is
        // excluded.
        int toasts = ShadowToast.shownToastCount();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_unbind).performClick();
        CloudAccount.waitFor(() -> list.getAdapter().getItemCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one more toast is expected: the list's unbind reports once, and the abandoned
        // details unbind adds none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.device_unbind2), ShadowToast.getTextOfLatestToast());
    }
}
