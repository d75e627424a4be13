/*
 * Builds the two-item delete and save option list for SetTransferStateDialog, flagging the item
 * whose state code equals the given one.
 */
package com.aldazo.vadiutor.activity.mine;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;

import java.util.ArrayList;
import java.util.List;

public final class TransferStateOptions {
    public static final int TRANSFER_DELETE = 0;
    public static final int TRANSFER_SAVE = 1;
    public static final TransferStateOptions INSTANCE = new TransferStateOptions();

    private TransferStateOptions() {}

    /**
     * Both items share one icon. Each item gets whether selectState equals its own code, so 1
     * flags only the save item, and any value other than 0 or 1 flags neither.
     */
    public static List<SetTransferStateDialog.DialogItem> generateDialogListData(int selectState) {
        List<SetTransferStateDialog.DialogItem> dialogItems = new ArrayList<>();
        SetTransferStateDialog.DialogItem dialogItem1 = new SetTransferStateDialog.DialogItem(
                R.drawable.ic_share_txt,
                MyApp.getInst().getString(R.string.string_transfer_delete),
                TRANSFER_DELETE,
                selectState == TRANSFER_DELETE);
        dialogItems.add(dialogItem1);
        SetTransferStateDialog.DialogItem dialogItem2 = new SetTransferStateDialog.DialogItem(
                R.drawable.ic_share_txt,
                MyApp.getInst().getString(R.string.string_transfer_save),
                TRANSFER_SAVE,
                selectState == TRANSFER_SAVE);
        dialogItems.add(dialogItem2);
        return dialogItems;
    }
}
