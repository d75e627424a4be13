/*
 * Checks that picking the keep-files option in the transfer-state dialog reaches the server. The
 * test signs in through CloudAccount and hosts the dialog in ServerSyncActivity. It clicks the
 * TRANSFER_SAVE row and the confirm button of the dialog that follows, then waits for the callback
 * and reads the account again.
 */
package com.aldazo.vadiutor.activity.mine;

import static com.aldazo.vadiutor.fragment.sync.CloudAccount.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.fragment.sync.CloudAccount;
import com.aldazo.vadiutor.fragment.sync.cloudsync.ServerSyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;
import stubserver.ServerTestSupport;

/** L3: choosing to keep the pen's files after transfer is stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class SetTransferStateDialogTest extends ServerTestSupport {

    @Test
    public void keepingThePensFilesIsStoredOnTheServer() throws Exception {
        CloudAccount.signIn(server, "keep@example.org");
        ServerSyncActivity host = Robolectric.buildActivity(ServerSyncActivity.class).setup().get();
        // A one-element array lets the lambda record the chosen type; -1 means no choice has
        // arrived yet.
        int[] chosen = {-1};
        SetTransferStateDialog dialog = SetTransferStateDialog.getInstance(host, (type, d) -> {
            chosen[0] = type;
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "transfer");
        waitFor(() -> dialog.getView() != null);
        RecyclerView options = dialog.getView().findViewById(R.id.rv_list);
        // Waits until the list has bound the row at TRANSFER_SAVE's position before clicking it.
        waitFor(() -> options.findViewHolderForAdapterPosition(TransferStateOptions.TRANSFER_SAVE) != null);
        options.findViewHolderForAdapterPosition(TransferStateOptions.TRANSFER_SAVE).itemView.performClick();
        // The latest dialog is the confirmation raised by the row click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();

        waitFor(() -> chosen[0] == TransferStateOptions.TRANSFER_SAVE);
        // refresh fetches the account again, so the value checked is the one the server stored.
        assertEquals(TransferStateOptions.TRANSFER_SAVE, CloudAccount.refresh().getFileTransferStatus());
    }
}
