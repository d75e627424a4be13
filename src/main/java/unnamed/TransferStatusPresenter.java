package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract;
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter;
import com.aldazo.vadiutor.utils.LaunchUtils;

import java.util.List;

/**
 * Background refresh of the transcription states of the home list: each uploaded recording of the
 * user whose transcription is still running (10, 15, 16) is polled until it is final. The results
 * go out as PrecisionTransferEvents through NotificationCenter, where the list picks them up.
 */
public class TransferStatusPresenter implements PrecisionTransferStatusContract.PrecisionTransferPresenter {

    private final PrecisionTransferStatusPresenter statusPresenter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TransferStatusPresenter(PrecisionTransferStatusContract.PrecisionTransferView view) {
        statusPresenter = new PrecisionTransferStatusPresenter(view, null);
    }

    public void refreshData() {
        RecordMessageDao dao = MyApp.getInst().getRecordDao();
        if (dao == null) {
            return;
        }
        int userId = LaunchUtils.INSTANCE.getUserId();
        new Thread(() -> {
            List<RecordDBMessage> records = dao.getAiUploadRecords(userId);
            mainHandler.post(() -> {
                for (RecordDBMessage r : records) {
                    int status = r.getPrecisionTransferStatus();
                    if (status == PrecisionTransferStatusPresenter.TRANS_COMMITED
                            || status == PrecisionTransferStatusPresenter.TRANS_TRANSING
                            || status == PrecisionTransferStatusPresenter.TRANS_SUCCESS_CODE1) {
                        statusPresenter.getTransSummary((int) r.getRecordId(), r.getRecordFileName(), null);
                    }
                }
            });
        }, "transfer-status").start();
    }

    @Override
    public void refreshData(int id) {
        statusPresenter.refreshData(id);
    }
}
