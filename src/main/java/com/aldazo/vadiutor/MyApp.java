package com.aldazo.vadiutor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.aldazo.vadiutor.base.BaseApplication;
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2;
import com.aldazo.vadiutor.database.device.DeviceInfoDao;
import com.aldazo.vadiutor.database.device.DeviceInfoDatabase;
import com.aldazo.vadiutor.database.folder.FolderDao;
import com.aldazo.vadiutor.database.record.RecordMessageDao;
import com.aldazo.vadiutor.database.record.RecordMessageDatabase;
import com.aldazo.vadiutor.fragment.press.transfocus.RuntimeTransConfig;
import com.aldazo.vadiutor.utils.LanguageUtil;
import com.aldazo.vadiutor.utils.Utils;

import unnamed.ApiClient;
import unnamed.ApiConfig;
import unnamed.AppLog;

/**
 * The application: opens the record and device databases and holds their DAOs, and runs the
 * Runnables that ThreadPoolUtil posts to mMainHandler.
 */
public class MyApp extends BaseApplication {

    /** SPUtils keys of the record being made, kept across a restart of the recording screen. */
    public static final String RECORD_FILE_NAME = "RECORD_FILE_NAME";
    public static final String RECORD_ALIAS_NAME = "RECORD_ALIAS_NAME";

    public static MyApp inst;

    /** Runs a message whose obj is a Runnable (see ThreadPoolUtil.postDelayed). */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
        }
    };

    private RecordMessageDao recordDao;
    private FolderDao folderDao;
    private DeviceInfoDao deviceDao;

    public static MyApp getInst() {
        return inst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inst = this;
        LanguageUtil.setLanguage(this, "MyApp");
        ApiClient.setBaseUrl(ApiConfig.BASE_API);
        RecordMessageDatabase recordDb = RecordMessageDatabase.getDatabase(this);
        recordDao = recordDb.messageDao();
        folderDao = recordDb.folderDao();
        deviceDao = DeviceInfoDatabase.getDatabase(this).deviceInfoDao();
        updateLogDeviceInfo();
        RecordDeviceFileHelper2.INSTANCE.init(this);
        RuntimeTransConfig.INSTANCE.init();
    }

    public RecordMessageDao getRecordDao() {
        return recordDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public DeviceInfoDao getDeviceDao() {
        return deviceDao;
    }

    /**
     * Writes the phone, the app version and the last reported pen (DEVICE_REPORT_MAC and
     * DEVICE_REPORT_NAME, stored by SPUtils) to the log.
     */
    public void updateLogDeviceInfo() {
        SharedPreferences sp = getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE);
        AppLog.i("APP", "device info: phone=" + Build.BRAND + " " + Build.MODEL
                + ", android=" + Build.VERSION.RELEASE
                + ", app=" + Utils.getVersion(this)
                + ", pen mac=" + sp.getString("DEVICE_REPORT_MAC", "")
                + ", pen name=" + sp.getString("DEVICE_REPORT_NAME", ""));
    }
}
