/*
 * Fetches the server's record list page by page and publishes the collected records through
 * LiveData. getServerFileList() resets state and calls handleGet(). On success, handleGet()
 * appends filtered items and calls itself for the next page; after the last page it posts
 * serverRecords. isGetting blocks overlapping runs and is cleared when sync is off, on a failure
 * or rejected response, or when the last page completes. A 401 failure posts to token401LiveData,
 * and release() disposes the latest request and drops the holders.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;
import com.aldazo.vadiutor.utils.LogUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;

public class SyncRecordViewModel extends BaseViewModel{

    public final String tag = "SyncRecordViewModel";

    public ApiService2 apiService = null;

    /**
     * One-based; after each successful page it is replaced by the page number the server reports.
     */
    public int currentPageNum = 1;    // 当前页数
    public int totalPage      = 1;    // 总页数
    public final LinkedList<ServerRecordList.Item> serverRecords = new LinkedList<>();

    // MLD
    public LiveDataHolder<LinkedList<ServerRecordList.Item>> serverListLiveData = null;
    public LiveDataHolder<String> token401LiveData              = null;

    /**
     * Number of records requested per page.
     */
    public int pageSize = 200;
    public boolean isGetting = false;

    /**
     * Holds only the latest page's subscription, because each page's observer overwrites it;
     * release() disposes that one.
     */
    private Disposable disposable = null;

    public SyncRecordViewModel(@NonNull Application application) {
        super(application);

        currentPageNum = 1;  // 当前页数
        if(null == apiService)
        {
            apiService = ApiProvider.getApiService();
        }

        // liveData
        if(serverListLiveData == null)
        {
            serverListLiveData = new LiveDataHolder<>();
        }
        if(token401LiveData == null)
        {
            token401LiveData = new LiveDataHolder<>();
        }
    }

    /**
     * 请求当前页面
     */
    private void handleGet()
    {
        // Checked before every page, so turning sync off mid-run stops the chain; records already
        // collected stay unposted.
        if (!checkSyncOpen()) {
            isGetting = false;
            return;
        }

        Log.e(tag, "handleGet ---> curFileListPageNum: " + currentPageNum);
        apiService.getServerFileList(currentPageNum, pageSize)
                .subscribeOn(Schedulers.io())   //IO线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ServerRecordList>("", false, false) {
                    // Each page gets its own observer; this flag marks that the page chained
                    // another request, so onCompleted leaves isGetting set for the rest of the
                    // run.
                    private boolean hasNextPage = false;

                    @Override
                    public void onDisposable(Disposable d) { disposable = d; }

                    @Override
                    public void onSuccess(
                            BaseResponse<ServerRecordList> stringResponse, boolean isFromCache) {
                        LogUtils.i("NET", "getServerFileList onSuccess <--- code: " + stringResponse.getCode() + ", msg: " + stringResponse.getMsg());
                        // A rejected or empty response ends the run, resets the page and discards
                        // collected records without posting anything.
                        if (!stringResponse.isSuccess() || stringResponse.getData() == null) {
                            isGetting = false;
                            currentPageNum = 1;
                            serverRecords.clear();
                            return;
                        }

                        // Example: the server reports page 1 of 3, so pages 2 and 3 are requested
                        // in turn; at page 3, 3 < 3 is false and the list is posted.
                        currentPageNum = stringResponse.getData().getPageNum();
                        totalPage      = stringResponse.getData().getTotalPage();
                        addList(stringResponse.getData());

                        if(currentPageNum < totalPage)
                        {
                            // 请求下一页
                            currentPageNum++;
                            hasNextPage = true;
                            handleGet();
                        }
                        else
                        {
                            // LiveData
                            serverListLiveData.postValue(serverRecords);
                        }
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        isGetting = false;
                        LogUtils.e("NET", "getServerFileList onFail <--- code: " + e.getCode() + ", msg: " + e.getMessage());
                        // An HTTP 401 is reported as an event by posting an empty string.
                        if (e.code == 401) {
                            token401LiveData.postValue("");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {
                        if (!hasNextPage) {
                            isGetting = false;
                        }
                    }
                });
    }

    /**
     * 获取服务器上的文件列表
     */
    public void getServerFileList()
    {
        Log.e(tag, "getServerFileList ---> " + isGetting + "  /  " + serverRecords.size());

        if (!checkSyncOpen()) {
            return;
        }

        // A run already in progress is left alone; this call does not restart it.
        if (isGetting) {
            return;
        }

        isGetting = true;
        // Clearing first stops a new run from appending to records from the previous one.
        serverRecords.clear();
        currentPageNum = 1;
        handleGet();
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        apiService = null;

        currentPageNum = 1;
        totalPage      = 1;

        // 文件列表
        if(serverRecords != null)
        {
            serverRecords.clear();
        }

        // LiveData
        if(serverListLiveData != null)
        {
            serverListLiveData.clear();
            serverListLiveData = null;
        }
        if(token401LiveData != null)
        {
            token401LiveData.clear();
            token401LiveData = null;
        }
    }

    private void addList(ServerRecordList data)
    {
        if(data == null || data.getList() == null)
        {
            return;
        }
        ArrayList<ServerRecordList.Item> list = data.getList();
        for (int i = 0; i < list.size(); i++) 
        {
            ServerRecordList.Item item = list.get(i);
            // Items with an empty MAC are skipped. Spaces are stripped only when a '-' or ':' is
            // present, so "AA-BB:CC DD" becomes "AABBCCDD", but "AA BB" is kept as is.
            if(!TextUtils.isEmpty(item.getMac()))
            {
                String fileIdentify = item.getFileIdentify();
                if (fileIdentify.contains("-") || fileIdentify.contains(":")){
                    fileIdentify = fileIdentify.replace("-", "").replace(":", "").replace(" ", "");
                }
                item.setFileIdentify(fileIdentify);
                serverRecords.add(item);
            }
        }
    }

    /**
     * True only for a stored user with sync status 1, and, when the Wi-Fi-only setting is also 1,
     * only while Wi-Fi is connected.
     */
    private boolean checkSyncOpen() {
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        if (userInfo == null) {
            return false;
        }
        if (userInfo.getSettingSyncStatus() == 1) {
            if (userInfo.getSettingWifiSyncStatus() == 1) {
                return NetworkUtils.isWifiConnected();
            }
            return true;
        }
        return false;
    }
}
