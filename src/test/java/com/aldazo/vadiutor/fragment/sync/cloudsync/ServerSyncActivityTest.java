/*
 * The server sync settings screen is checked against the stubs server in two steps: the sync
 * switch is saved to the user's settings on the server, and delete-all removes every uploaded
 * file. One file is uploaded directly through the API beforehand, so there is something to delete.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync;

import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.ServerTestSupport;
import unnamed.ApiProvider;

/** L2: the server sync settings screen against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncActivityTest extends ServerTestSupport {

    @Test
    public void syncSwitchIsStoredOnTheServerAndDeleteAllEmptiesTheCloud() throws Exception {
        CloudAccount.signIn(server, "sync@example.org");
        // The multipart form carries a 4000-byte audio part and the device fields, so the cloud
        // holds one file before delete-all.
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "0A1B.mp3", RequestBody.create(new byte[4000], MediaType.get("audio/mpeg")))
                .addFormDataPart("fileName", "Standup.mp3")
                .addFormDataPart("mac", "SN0001")
                .build();
        ApiProvider.getApiService().createPrecisionData(upload).blockingFirst();

        ServerSyncActivity activity = Robolectric.buildActivity(ServerSyncActivity.class).setup().get();
        activity.findViewById(R.id.switch_sync).performClick();
        // The condition re-reads the user from the server each time, so it passes only once the
        // switch has been stored remotely.
        waitFor(() -> CloudAccount.refresh().getSettingSyncStatus() == 1);

        activity.findViewById(R.id.tv_delete_all_cloud).performClick();
        // Delete-all asks for confirmation first, and the latest dialog is that prompt.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ApiProvider.getApiService().getServerFileList(1, 20).blockingFirst().getData().getTotalSize() == 0);
        // The total being zero is not enough; the returned page must be empty too.
        assertEquals(0, ApiProvider.getApiService().getServerFileList(1, 20).blockingFirst().getData().getList().size());
    }
}
