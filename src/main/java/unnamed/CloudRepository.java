/*
 * Issues cloud-sync network requests and hands each result back through a Kotlin function
 * callback. Every request comes from ApiProvider's service, runs on the RxJava io scheduler, is
 * delivered on the Android main thread, and is subscribed with its own observer class that logs
 * the outcome. For most calls the observer turns a failure into a BaseResponse, so the caller gets
 * a single callback either way. The coroutine scope is only stored and passed to the base class;
 * the requests here do not use it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import com.aldazo.vadiutor.base.BaseRepository;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bean.recording.MoveRecordingRequest;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.CloudStorageBean;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SettingState;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncWifiState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import androidx.compose.runtime.internal.StabilityInferred;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;

@StabilityInferred(
        parameters = 0
)
public final class CloudRepository extends BaseRepository {
    public static final int $stable = 8;
    @NotNull
    public final CoroutineScope scope;

    public CloudRepository(@NotNull CoroutineScope scope) {
        super(scope);
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scope = scope;
    }

    @NotNull
    public final CoroutineScope getScope() {
        return this.scope;
    }

    /**
     * The callback runs on the main thread with either the server response or, on failure, a
     * response carrying the error code and message.
     */
    public final void deleteAllRecord(@NotNull Function1<? super BaseResponse<String>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        ApiProvider.getApiService()
                .deleteAllCloud()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteAllRecordCallback(callback));
    }

    public final void getCloudStorageInfo(@NotNull Function1<? super BaseResponse<CloudStorageBean>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        ApiProvider.getApiService()
                .getCloudStorageInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetCloudStorageInfoCallback(callback));
    }

    public final void getUserInfo(@NotNull Function1<? super BaseResponse<UserInfo>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        ApiProvider.getApiService()
                .getUserInfoData2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetUserInfoCallback(callback));
    }

    /**
     * A SettingState is built up front and handed to the observer, which rewrites its state to the
     * new or the rolled-back value before the callback sees it.
     */
    public final void setSyncState(boolean isWifiState, int state, @NotNull Function1<? super BaseResponse<SettingState>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        SettingState settingState = new SettingState(state, isWifiState);
        io.reactivex.Observable observable;
        // The flag picks the endpoint: true sends SyncWifiState(state) through setSyncWifiState,
        // false sends SyncState(state) through setSyncState; for example isWifiState=false and
        // state=1 sends SyncState(1).
        if (isWifiState) {
            observable = ApiProvider.getApiService().setSyncWifiState(new SyncWifiState(state));
        } else {
            observable = ApiProvider.getApiService().setSyncState(new SyncState(state));
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SetSyncStateCallback(isWifiState, state, settingState, callback));
    }

    /**
     * No callback is taken and the observer only logs success or failure, so callers are not told
     * whether the move happened.
     */
    public final void syncFolderId(@NotNull List<Long> recordIds, long folderId) {
        Intrinsics.checkNotNullParameter(recordIds, "recordIds");
        MoveRecordingRequest requestBody = new MoveRecordingRequest(recordIds, folderId);
        ApiProvider.getApiService()
                .moveRecordingToFolder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoveRecordingCallback());
    }
}
