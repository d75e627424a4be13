/*
 * Front for folder and record operations scoped to the current user ID from LaunchUtils. Create,
 * rename, delete and load forward to shared manager singletons and return their Observables
 * unchanged. The two count methods query the record DAO from the application instance and give 0
 * when it is null. moveToFolder builds a repository on an IO-dispatcher coroutine scope and
 * reports the outcome through the caller's callback.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import androidx.annotation.Nullable;
import androidx.compose.runtime.internal.StabilityInferred;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepository;
import com.aldazo.vadiutor.database.folder.FolderDao;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.utils.FolderDataManager;
import com.aldazo.vadiutor.utils.FolderOperationManager;
import com.aldazo.vadiutor.utils.LaunchUtils;

import io.reactivex.Observable;

import java.util.List;

@StabilityInferred(parameters = 1)
public final class FolderActions {

    /**
     * DAOs are fetched from the application instance on every call instead of being kept in
     * fields.
     */
    private final FolderDao getFolderDao() {
        return MyApp.getInst().getFolderDao();
    }

    private final RecordMessageDao getRecordDao() {
        return MyApp.getInst().getRecordDao();
    }

    @NotNull
    public final Observable<FolderOperationManager.OperationResult> createFolder(@NotNull String folderName) {

        // Throws, naming the parameter, if a Java caller passes null for a parameter marked
        // NotNull.
        Intrinsics.checkNotNullParameter(folderName, "folderName");

        return FolderOperationManager.INSTANCE.createFolder(folderName, LaunchUtils.INSTANCE.getUserId());
    }
    @NotNull
    public final Observable<FolderOperationManager.OperationResult> updateFolderName(int folderId, @NotNull String newFolderName) {
        Intrinsics.checkNotNullParameter(newFolderName, "newFolderName");
        return FolderOperationManager.INSTANCE.updateFolderName(folderId, newFolderName, LaunchUtils.INSTANCE.getUserId());
    }

    @NotNull
    public final Observable<FolderOperationManager.OperationResult> deleteFolder(int folderId) {

        return FolderOperationManager.INSTANCE.deleteFolder(folderId, LaunchUtils.INSTANCE.getUserId());
    }

    @NotNull
    public final Observable<FolderDataManager.FolderDataResult> loadFolderData() {


        return FolderDataManager.INSTANCE.loadFolderData(LaunchUtils.INSTANCE.getUserId());
    }

    public final int getUncategorizedCount() {
        RecordMessageDao dao = getRecordDao();
        // Counts the current user's records whose folder ID is 0; a null DAO yields 0 rather than
        // an error.
        return dao != null ? dao.getRecordCountByFolderId(0, LaunchUtils.INSTANCE.getUserId()) : 0;
    }

    public final int getRecycleBinCount() {
        RecordMessageDao dao = getRecordDao();
        return dao != null ? dao.getRecycleBinCount(LaunchUtils.INSTANCE.getUserId()) : 0;
    }

    public final void moveToFolder(@NotNull List<? extends RecordDBMessage> records,
                                   @Nullable Long folderId, @NotNull 
                                    Function1<? super Boolean, Unit> onSuccess) {

        Intrinsics.checkNotNullParameter(records, "records");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // A new scope is made on every call and is not cancelled here, so the move is not tied to
        // the caller's lifetime.
        CoroutineScope actionsScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        HomeFileRepository repository = new HomeFileRepository(actionsScope);
        // Forwards the success flag unchanged; returning Unit satisfies the Kotlin function type
        // of the callback.
        repository.moveRecordingToFolder2(records, folderId, (success) -> {

            onSuccess.invoke(success);
            return Unit.INSTANCE;
        });
    }
}
