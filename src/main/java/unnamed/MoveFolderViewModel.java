/*
 * Backs a screen for picking a destination folder. It holds the folder list, counts and chosen
 * folder id as observable values, and runs load, create, rename and delete work on the IO
 * scheduler, applying results on the main thread. init must run first: it records the source
 * folder and per-folder counts from the params, sets the starting selection and triggers
 * loadFolderData. selectFolder and deleteFolder change the selection, updateHasChanged compares it
 * with the source folder, and confirm publishes the chosen id and name. Each successful create,
 * rename or delete reloads the data, and all subscriptions share one CompositeDisposable that
 * onCleared clears.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.AndroidViewModel;
import android.app.Application;

import androidx.lifecycle.LiveData;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.folder.FolderEntity;
import com.aldazo.vadiutor.fragment.moveFolderV3.viewmodel.MoveFolderParams;
import com.aldazo.vadiutor.utils.FolderDataManager;
import com.aldazo.vadiutor.utils.FolderOperationManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

@StabilityInferred(parameters = 0)
@SourceDebugExtension("SMAP\nMoveFolderViewModel.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MoveFolderViewModel.kt\ncom/aldazo/vadiutor/fragment/moveFolderV3/vm/MoveFolderViewModel\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,263:1\n1#2:264\n1755#3,3:265\n*S KotlinDebug\n*F\n+ 1 MoveFolderViewModel.kt\ncom/aldazo/vadiutor/fragment/moveFolderV3/vm/MoveFolderViewModel\n*L\n103#1:265,3\n*E\n")
public final class MoveFolderViewModel extends AndroidViewModel {

    @NonNull
    public static final Companion Companion = new Companion(null);

    /**
     * Id for all files. confirm and getFolderName map 0 to the all-files label, and it is the
     * fallback selection after a delete or when the source folder is missing.
     */
    public static final int FOLDER_ID_ALL_FILES = 0;

    /**
     * Id of the recycle bin; it is selected at start when the source is the recycle bin and is
     * labelled with the recycling string.
     */
    public static final int FOLDER_ID_RECYCLE_BIN = -1;

    public static final int $stable = 8;

    /**
     * Source of the folder Observables; each call made here is subscribed on the IO scheduler and
     * observed on the main thread.
     */
    @NonNull
    public final FolderActions repository;

    /**
     * Holds every subscription made by this class, so onCleared can dispose of them together.
     */
    @NonNull
    public final CompositeDisposable disposables;

    /**
     * Starts as an empty list until the first successful load replaces it.
     */
    @NonNull
    public final MutableLiveValue<List<FolderEntity>> folders = new MutableLiveValue<>(CollectionsKt.emptyList());

    /**
     * Same object as folders, typed as LiveData; each public LiveData field below is likewise the
     * same instance as its mutable partner.
     */
    @NonNull
    public final LiveData<List<FolderEntity>> folderList;

    @NonNull
    public final MutableLiveValue<Long> mutableUncategorizedCount;

    @NonNull
    public final LiveData<Long> uncategorizedCount;

    @NonNull
    public final MutableLiveValue<Long> mutableRecycleBinCount;

    @NonNull
    public final LiveData<Long> recycleBinCount;

    @NonNull
    public final MutableLiveValue<Boolean> mutableRecycleBinVisible;

    @NonNull
    public final LiveData<Boolean> recycleBinVisible;

    @NonNull
    public final MutableLiveValue<Integer> mutableSelectedFolderId;
    @NonNull
    public final LiveData<Integer> selectedFolderId;

    @NonNull
    public final MutableLiveValue<Boolean> mutableHasChanged;
    @NonNull
    public final LiveData<Boolean> hasChanged;

    /**
     * Starts true, so the screen reports loading before init triggers the first fetch.
     */
    @NonNull
    public final MutableLiveValue<Boolean> mutableLoading;

    @NonNull
    public final LiveData<Boolean> loading;

    /**
     * Has no value until a load runs: null while loading, then false on success or true on
     * failure.
     */
    @NonNull
    public final MutableLiveValue<Boolean> mutableLoadError;

    @NonNull
    public final LiveData<Boolean> loadError;

    /**
     * Carries one-shot messages; each is set and then reset to null, so observers must skip null.
     */
    @NonNull
    public final MutableLiveValue<String> mutableToastMessage;
    @NonNull
    public final LiveData<String> toastMessage;

    /**
     * Carries the confirmed (folder id, name) pair, reset to null right after it is set.
     */
    @NonNull
    public final MutableLiveValue<Pair<Integer, String>> mutableConfirmSelection;

    @NonNull
    public final LiveData<Pair<Integer, String>> confirmSelection;

    /**
     * Set by init and null before that; in that case calculatePreviewCount counts the moved files
     * as one.
     */
    @Nullable
    public MoveFolderParams params;

    /**
     * Per-folder counts of the items being moved, keyed by folder id. The map is empty until init,
     * and an empty map switches calculatePreviewCount to its fallback formula.
     */
    @NonNull
    public Map<Integer, Integer> sourceFolderCountMap;
    /**
     * Folder the items come from; loadFolderData resets it to 0 when a regular folder is not in
     * the returned list.
     */
    public int currentFolderId;
    /**
     * When true, both the starting selection and the change check use the recycle bin id -1.
     */
    public boolean inRecycleBin;

    public MoveFolderViewModel(@NonNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        repository = new FolderActions();
        disposables = new CompositeDisposable();
        folderList = folders;
        mutableUncategorizedCount = new MutableLiveValue<>(0L);
        uncategorizedCount = mutableUncategorizedCount;
        mutableRecycleBinCount = new MutableLiveValue<>(0L);
        recycleBinCount = mutableRecycleBinCount;
        mutableRecycleBinVisible = new MutableLiveValue<>(false);
        recycleBinVisible = mutableRecycleBinVisible;
        mutableSelectedFolderId = new MutableLiveValue<>(0);
        selectedFolderId = mutableSelectedFolderId;
        mutableHasChanged = new MutableLiveValue<>(false);
        hasChanged = mutableHasChanged;
        mutableLoading = new MutableLiveValue<>(true);
        loading = mutableLoading;
        mutableLoadError = new MutableLiveValue<>();
        loadError = mutableLoadError;
        mutableToastMessage = new MutableLiveValue<>();
        toastMessage = mutableToastMessage;
        mutableConfirmSelection = new MutableLiveValue<>();
        confirmSelection = mutableConfirmSelection;
        sourceFolderCountMap = MapsKt.emptyMap();
    }

    /**
     * Starting selection is -1 whenever the source is the recycle bin, 0 for a source of -999 or
     * 0, and otherwise the source folder itself; for example, source 12 outside the bin selects
     * 12.
     */
    private final int resolveInitialSelectedId() {
        int i = currentFolderId;
        if (inRecycleBin) return -1;
        switch (i) {
            case -999:
            case 0:
                return 0;
            case -1:
                return -1;
            default:
                return i;
        }
    }

    /**
     * Sets hasChanged when the selection differs from the source: from -1 inside the recycle bin,
     * otherwise from currentFolderId. A null selection counts as 0, so with source 5 and no
     * selection the result is true.
     */
    private final void updateHasChanged() {
        boolean z;
        Integer num = mutableSelectedFolderId.getValue();
        if (num == null) num = 0;
        int i = num;

        if (inRecycleBin) {
            z = (i != -1);
        } else if (currentFolderId == -999) {
            z = (i != -999);
        } else {
            z = (i != currentFolderId);
        }
        mutableHasChanged.setValue(z);
    }


    /**
     * Returns the count to show for folder i, whose stored count is i2, as if the move were done.
     * With per-folder source counts, the items already in i (i4) leave it unless i is selected, in
     * which case the moved files are added back. Example: i2 10, i4 3 and 5 files give 7 for an
     * unselected folder and 12 for the selected one. The result never goes below 0.
     */
    public final int calculatePreviewCount(int i, int i2) {
        MoveFolderParams folderParams;
        Integer num = mutableSelectedFolderId.getValue();
        if (num == null) num = 0;
        int i3 = num;
        if (!sourceFolderCountMap.isEmpty()) {
            Integer num2 = sourceFolderCountMap.get(i);
            int i4 = num2 != null ? num2 : 0;
            if (i3 != i) {
                // Not selected, so only the outgoing items are subtracted.
                return Math.max(0, i2 - i4);
            }
            folderParams = params;
            if (folderParams == null) {
                return Math.max(0, (i2 - i4) + 1);
            }
            return Math.max(0, (i2 - i4) + folderParams.getFileCount());
        } else {
            // Without source counts, the selected folder gains the moved files and the source
            // folder loses them. If one folder is both or neither, i2 is shown unchanged; with i2
            // 10 and 4 files this gives 14 for the selected folder, 6 for the source and 10 for
            // the others.
            folderParams = params;
            // Counts one file when init has not stored params.
            int i5 = folderParams == null ? 1 : folderParams.getFileCount();
            return (i3 != i || currentFolderId == i) ? ((i3 == i || currentFolderId != i) ? i2 : Math.max(0, i2 - i5)) : i2 + i5;
        }
    }

    /**
     * Publishes the selected id with a display name and does nothing if no selection is set. Ids
     * -1 and 0 use fixed labels; other ids are looked up in the loaded list, and an id missing
     * from it gets an empty name.
     */
    public final void confirm() {
        String name;
        Integer num = mutableSelectedFolderId.getValue();
        if (num == null) return;
        int i = num;

        List<FolderEntity> list = folders.getValue();
        if (list == null) {
            list = CollectionsKt.emptyList();
        }

        switch (i) {
            case -1:
                name = getApplication().getString(R.string.common_recycling);
                break;
            case 0:
                name = getApplication().getString(R.string.str_all_files);
                break;
            default:
                Iterator<FolderEntity> iterator = list.iterator();
                FolderEntity folder;
                while (true) {
                    if (!iterator.hasNext()) {
                        folder = null;
                        break;
                    }
                    FolderEntity next = iterator.next();
                    if (next.getFolderId() == i) {
                        folder = next;
                        break;
                    }
                }

                name = folder != null ? folder.getName() : null;
                if (name == null) name = "";
        }

        // Set and then cleared, so the pair is delivered once and the holder does not keep it
        // afterwards.
        mutableConfirmSelection.setValue(new Pair<>(num, name));
        mutableConfirmSelection.setValue(null);
    }

    /**
     * Creates a folder in the background. On success it shows the returned message and reloads the
     * list; an Error result only shows its message; a thrown error shows its text or, when that is
     * null, the create-failed string.
     */
    public final void createFolder(@NonNull String folderName) {
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        CompositeDisposable compositeDisposable = this.disposables;
        Observable<FolderOperationManager.OperationResult> createFolder = repository.createFolder(folderName);
        compositeDisposable.add(createFolder.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<FolderOperationManager.OperationResult>) result -> {
                    if (result instanceof FolderOperationManager.OperationResult.Success) {
                        mutableToastMessage.setValue(((FolderOperationManager.OperationResult.Success) result).getMessage());
                        mutableToastMessage.setValue(null);
                        loadFolderData();
                    } else {
                        if (!(result instanceof FolderOperationManager.OperationResult.Error)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        mutableToastMessage.setValue(((FolderOperationManager.OperationResult.Error) result).getMessage());
                        mutableToastMessage.setValue(null);
                    }
                }, e -> {
                    String message = e.getMessage();
                    if (message == null) {
                        message = getApplication().getString(R.string.str_folder_create_failed);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    mutableToastMessage.setValue(message);
                    mutableToastMessage.setValue(null);
                }));
    }

    /**
     * Deletes folder i with the same handling as createFolder. On success it first moves a
     * selection pointing at i back to 0 and recomputes hasChanged, so the selection does not keep
     * naming the removed folder.
     */
    public final void deleteFolder(int i) {
        CompositeDisposable compositeDisposable = this.disposables;
        Observable<FolderOperationManager.OperationResult> deleteFolder = repository.deleteFolder(i);
        compositeDisposable.add(deleteFolder.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<FolderOperationManager.OperationResult>) result -> {
                    if (result instanceof FolderOperationManager.OperationResult.Success) {
                        Integer num = mutableSelectedFolderId.getValue();
                        if (num != null && num == i) {
                            mutableSelectedFolderId.setValue(0);
                            updateHasChanged();
                        }
                        mutableToastMessage.setValue(((FolderOperationManager.OperationResult.Success) result).getMessage());
                        mutableToastMessage.setValue(null);
                        loadFolderData();
                    } else {
                        if (!(result instanceof FolderOperationManager.OperationResult.Error)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        mutableToastMessage.setValue(((FolderOperationManager.OperationResult.Error) result).getMessage());
                        mutableToastMessage.setValue(null);
                    }
                }, e -> {
                    String message = e.getMessage();
                    if (message == null) {
                        message = getApplication().getString(R.string.str_folder_delete_failed);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    mutableToastMessage.setValue(message);
                    mutableToastMessage.setValue(null);
                }));
    }

    @NonNull
    public final LiveData<Pair<Integer, String>> getConfirmSelection() {
        return confirmSelection;
    }

    @NonNull
    public final LiveData<List<FolderEntity>> getFolderList() {
        return folderList;
    }

    /**
     * Label for id i: fixed strings for -1 and 0, otherwise the name of the first matching loaded
     * folder, or an empty string when the list is null or has no match.
     */
    @NonNull
    public final String getFolderName(int i) {
        if (i == -1) {
            String string = getApplication().getString(R.string.common_recycling);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (i == 0) {
            String string2 = getApplication().getString(R.string.str_all_files);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            return string2;
        }
        List<FolderEntity> value = folders.getValue();
        String str = null;
        if (value != null) {
            Iterator<FolderEntity> it = value.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FolderEntity next = it.next();
                if (next.getFolderId() == i) {
                    str = next.getName();
                    break;
                }
            }
        }
        return str == null ? "" : str;
    }

    @NonNull
    public final LiveData<Boolean> getHasChanged() {
        return hasChanged;
    }

    @NonNull
    public final LiveData<Boolean> getLoadError() {
        return loadError;
    }

    @NonNull
    public final LiveData<Long> getRecycleBinCount() {
        return recycleBinCount;
    }

    @NonNull
    public final LiveData<Boolean> getRecycleBinVisible() {
        return recycleBinVisible;
    }

    @NonNull
    public final LiveData<Integer> getSelectedFolderId() {
        return selectedFolderId;
    }

    @NonNull
    public final LiveData<String> getToastMessage() {
        return toastMessage;
    }

    @NonNull
    public final LiveData<Long> getUncategorizedCount() {
        return uncategorizedCount;
    }

    /**
     * Must run before the other calls. It stores the params and source details and sets the
     * initial selection, then starts the load, whose result handler recomputes hasChanged against
     * that selection.
     */
    public final void init(@NonNull MoveFolderParams folderParams) {
        Intrinsics.checkNotNullParameter(folderParams, "params");
        params = folderParams;
        currentFolderId = folderParams.getCurrentFolderId();
        inRecycleBin = folderParams.isInRecycleBin();
        sourceFolderCountMap = folderParams.getSourceFolderCountMap();
        mutableSelectedFolderId.setValue(resolveInitialSelectedId());
        loadFolderData();
    }

    @NonNull
    public final LiveData<Boolean> isLoading() {
        return loading;
    }

    /**
     * Reloads folders and counts. loading is set to true and loadError to null before subscribing,
     * so observers see the in-progress state until the handler runs on the main thread.
     */
    public final void loadFolderData() {
        mutableLoading.setValue(true);
        mutableLoadError.setValue(null);

        CompositeDisposable compositeDisposable = disposables;
        Observable<FolderDataManager.FolderDataResult> loadFolderData = repository.loadFolderData();
        compositeDisposable.add(loadFolderData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<FolderDataManager.FolderDataResult>) result -> {
                    // On success it clears both flags, publishes the list and the counts cast to
                    // long, and sets recycleBinVisible to false.
                    mutableLoading.setValue(false);
                    mutableLoadError.setValue(false);
                    folders.setValue(result.getFolders());
                    mutableUncategorizedCount.setValue((long) result.getUncategorizedCount());
                    mutableRecycleBinCount.setValue((long) result.getRecycleBinCount());
                    mutableRecycleBinVisible.setValue(false);

                    // z records whether the source folder id is among the returned folders.
                    boolean z = false;
                    List<FolderEntity> folders = result.getFolders();
                    if (!(folders instanceof Collection) || !folders.isEmpty()) {
                        Iterator<FolderEntity> it = folders.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            if (it.next().getFolderId() == currentFolderId) {
                                z = true;
                                break;
                            }
                        }
                    }
                    // The current folder no longer exists: fall back to the default folder
                    if (!z && currentFolderId != 0 && currentFolderId != -1 && currentFolderId != -999) {
                        currentFolderId = 0;
                        // A pending selection of -999 also moves to 0; any other selection is left
                        // as chosen.
                        Integer num = mutableSelectedFolderId.getValue();
                        if (num != null && num == -999) {
                            mutableSelectedFolderId.setValue(0);
                        }
                    }

                    // Runs after any source reset, so hasChanged compares against the updated
                    // currentFolderId.
                    updateHasChanged();
                }, e -> {
                    // On failure it stops loading and flags the error; the previous list and
                    // counts stay in place.
                    mutableLoading.setValue(false);
                    mutableLoadError.setValue(true);
                }));
    }

    /**
     * Disposes of pending subscriptions, so no callback writes to this ViewModel's values after it
     * is cleared.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Records the user's pick and refreshes hasChanged; the id is not checked against the loaded
     * list.
     */
    public final void selectFolder(int i) {
        mutableSelectedFolderId.setValue(i);
        updateHasChanged();
    }

    /**
     * Renames folder i with the same result handling as createFolder, using the edit-failed string
     * when a thrown error has no message.
     */
    public final void updateFolderName(int i, @NonNull String newFolderName) {
        Intrinsics.checkNotNullParameter(newFolderName, "newFolderName");
        CompositeDisposable compositeDisposable = this.disposables;
        Observable<FolderOperationManager.OperationResult> updateFolderName = repository.updateFolderName(i, newFolderName);
        compositeDisposable.add(updateFolderName.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<FolderOperationManager.OperationResult>) result -> {
                    if (result instanceof FolderOperationManager.OperationResult.Success) {
                        mutableToastMessage.setValue(((FolderOperationManager.OperationResult.Success) result).getMessage());
                        mutableToastMessage.setValue(null);
                        loadFolderData();
                    } else {
                        if (!(result instanceof FolderOperationManager.OperationResult.Error)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        mutableToastMessage.setValue(((FolderOperationManager.OperationResult.Error) result).getMessage());
                        mutableToastMessage.setValue(null);
                    }
                }, e -> {
                    String message = e.getMessage();
                    if (message == null) {
                        message = getApplication().getString(R.string.str_folder_edit_failed);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    mutableToastMessage.setValue(message);
                    mutableToastMessage.setValue(null);
                }));
    }


    /**
     * Holds no state or methods; the public constructor ignores its marker argument.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
