/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed get and
 * put calls that commit each write at once, plus app-specific helpers built on them. The nested
 * Key class holds the key strings. Several of those keys are prefixes joined with a user id,
 * device code, MAC or account to give one entry per entity. Objects such as user info, project
 * info, device config, cloud storage and version data are kept as JSON strings and parsed back on
 * read. Every JSON reader except getDataList catches parse failures and returns null or false
 * instead. All helpers go through getInstance(), so they share one preferences object and one
 * editor.
 */
package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean;
import com.aldazo.vadiutor.base.BaseApplication;
import com.aldazo.vadiutor.bean.VersionData2;
import com.aldazo.vadiutor.bean.ai.ProjectInfoBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.CloudStorageBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.JsonUtils;

public class SPUtils {

    /**
     * Opened once when the singleton is built, so BaseApplication.getInstance() must already
     * return the application by the first getInstance() call; MODE_PRIVATE keeps the file readable
     * only by this app's uid.
     */
    private final SharedPreferences share = BaseApplication.getInstance().getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE);
    /**
     * A single Editor is reused by every write method; each of them calls commit() right after its
     * change, so writes go to disk synchronously and never sit pending on this shared editor
     * between calls.
     */
    private final SharedPreferences.Editor editor = share.edit();

    /**
     * Holder idiom: sInstance is created when SingletonHolder is first loaded, which happens on
     * the first getInstance() call, and JVM class initialisation makes that creation happen once
     * even under concurrent first calls.
     */
    public static class SingletonHolder {
        private static final SPUtils sInstance = new SPUtils();

        private SingletonHolder() {
        }

        public static SPUtils getInstance2() {
            return sInstance;
        }
    }

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return SingletonHolder.getInstance2();
    }

    /**
     * Reads a JSON array stored under tag and deserializes each element into cls with Gson, so a
     * stored value like [{...},{...}] yields a list of two objects in array order. When the key is
     * absent the null default makes it return an empty list. A stored value that is not a JSON
     * array is not caught here and reaches the caller as a Gson exception.
     */
    public static <T> List<T> getDataList(String tag, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        String strJson = SPUtils.getInstance().getString(tag, null);
        if (strJson == null) {
            return list;
        }
        Gson gson = new Gson();
        com.google.gson.JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
        for (final JsonElement e : array) {
            list.add(gson.fromJson(e, cls));
        }
        return list;
    }

    /**
     * Serializes the whole list as one JSON array string under tag, replacing any earlier value. A
     * null list leaves the entry untouched, while an empty list is stored as "[]", which
     * getDataList reads back as an empty list.
     */
    public static <T> void setDataList(String tag, List<T> datalist) {
        if (null == datalist || datalist.size() < 0) {
            return;
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        SPUtils.getInstance().editor.putString(tag, strJson);
        SPUtils.getInstance().editor.commit();

    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return share.getLong(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return share.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return share.getBoolean(key, defValue);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value).commit();
    }

    /**
     * The long default is widened to float when passed to SharedPreferences.getFloat.
     */
    public float getFloat(String key, long defValue) {
        return share.getFloat(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    /**
     * Returns "" rather than null when the key is absent, so callers cannot tell a missing entry
     * from a stored empty string; use contains() for that.
     */
    public String getString(String key) {
        return share.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return share.getString(key, defValue);
    }

    /**
     * True whenever the key exists, including when its stored value is "" or -1, which some
     * helpers below write in place of removing the entry.
     */
    public boolean contains(String key) {
        return share.contains(key);
    }

    public void remove(String key) {
        editor.remove(key).commit();
    }

    /**
     * Removes every entry in the preferences file, not only the keys listed in Key.
     */
    public void clear() {
        editor.clear().commit();
    }

    /**
     * Constant key strings for the file above. Names ending in an underscore (DEVICE_CONFIG_,
     * PROJECT_INFO_, BIND_HISTORY_RECORD_, DEVICE_MAC_FIRST_, NEW_VERSION_POINT_,
     * GENERATE_USER_SAMPLE_) are prefixes that the helpers join with an id to build per-entity
     * keys.
     */
    public static class Key {
        public static final String SP_KEY_PROJECT_TYPE = "SP_KEY_PROJECT_TYPE";
        public static final String SP_KEY_LOCATION_LONGITUDE = "SP_KEY_LOCATION_LONGITUDE";
        public static final String SP_KEY_LOCATION_LATITUDE = "SP_KEY_LOCATION_LATITUDE";

        public static final String SP_KEY_SUPPORT_TRANSLATION = "SP_KEY_SUPPORT_TRANSLATION";
        public static final String SP_KEY_SUPPORT_DOUBLE_HEADSET = "SP_KEY_SUPPORT_DOUBLE_HEADSET";
        public static final String SP_KEY_SUPPORT_TRANS_STATUS = "SP_KEY_SUPPORT_TRANS_STATUS";
        public static final String SP_KEY_SUPPORT_HEADSET_MOBILE = "SP_KEY_SUPPORT_HEADSET_MOBILE";
        public static final String SP_KEY_SUPPORT_SIMULTANEOUS_INTERPRETATION = "SP_KEY_SUPPORT_SIMULTANEOUS_INTERPRETATION";
        public static final String SP_KEY_TRANS_LOGIN_SKIP = "SP_KEY_TRANS_LOGIN_SKIP";
        public static final String SP_KEY_SUPPORT_AI = "SP_KEY_SUPPORT_AI";

        public static final String SP_KEY_IS_FIRST = "SP_KEY_IS_FIRST";
        public static final String SP_KEY_PERMISSIONSGRANTED = "SP_KEY_PERMISSIONSGRANTED";
        public static final String SP_KEY_SPP_SCAN_TIME = "SP_KEY_SPP_SCAN_TIME";

        public static final String SP_KEY_LEFT_ONE_FUNCTION = "SP_KEY_LEFT_ONE_FUNCTION";
        public static final String SP_KEY_RIGHT_ONE_FUNCTION = "SP_KEY_RIGHT_ONE_FUNCTION";

        public static final String SP_KEY_LX_LEFT_ONE_FUNCTION = "SP_KEY_LX_LEFT_ONE_FUNCTION";
        public static final String SP_KEY_LX_RIGHT_ONE_FUNCTION = "SP_KEY_LX_RIGHT_ONE_FUNCTION";

        public static final String SP_KEY_SHOW_CUSTOM_EQ = "SP_KEY_SHOW_CUSTOM_EQ";
        public static final String SP_KEY_USE_DEVICE_EQ = "SP_KEY_USE_DEVICE_EQ";
        public static final String SP_KEY_EQUALIZER_MODEL_NUM = "SP_KEY_EQUALIZER_MODEL_NUM";
        public static final String SP_KEY_REFRESH_TOKEN = "SP_KEY_REFRESH_TOKEN";
        public static final String SP_KEY_DEVICE_MANAGE_CLICK_DISCONNECT = "SP_KEY_DEVICE_MANAGE_CLICK_DISCONNECT";

        public static final String SP_KEY_IS_SHOW_AI_FIRST = "SP_KEY_IS_SHOW_AI_FIRST";
        public static final String SP_KEY_INTERSTITIAL_CONFIG = "SP_KEY_INTERSTITIAL_CONFIG";
        public static final String SP_KEY_QR_CODE = "SP_KEY_QR_CODE";

        public static final String SP_KEY_GET_BOX_DEFAULT_MAC = "SP_KEY_GET_BOX_DEFAULT_MAC";
        public static final String SP_KEY_GET_BOX_DEFAULT_MAC_ADDRESS = "SP_KEY_GET_BOX_DEFAULT_MAC_ADDRESS";
        public static final String SP_KEY_GET_LX_KEY_FIRST = "SP_KEY_GET_LX_KEY_FIRST";
        public static final String SP_KEY_GET_LX_EQ_VALUE = "SP_KEY_GET_LX_EQ_VALUE";
        /**
         * The stored string here is "KEY_POP_SWITCH", not the constant's name, so existing data
         * lives under that literal; renaming the string, here or in the other constants whose
         * value differs from their name, would orphan saved values.
         */
        public static final String SP_KEY_POP_SWITCH = "KEY_POP_SWITCH";
        public static final String SP_KEY_POP_SWITCH_TIME = "KEY_POP_SWITCH_TIME";

        public static final String SP_KEY_LIVE_BROADCAST_TIP = "SP_KEY_LIVE_BROADCAST_TIP";
        public static final String SP_KEY_FREEDOM_TALK_TIP = "SP_KEY_FREEDOM_TALK_TIP";
        public static final String SP_KEY_PHONE_EAR_MODEL_TIP = "SP_KEY_PHONE_EAR_MODEL_TIP";
        public static final String SP_KEY_PHONE_GLASSES_MODEL_TIP = "SP_KEY_PHONE_GLASSES_MODEL_TIP";
        public static final String SP_KEY_PHONE_MODEL_TIP = "SP_KEY_PHONE_MODEL_TIP";
        public static final String SP_KEY_TWO_EAR_TIP = "SP_KEY_TWO_EAR_TIP";
        public static final String SP_KEY_REGISTER_TOURIST = "SP_KEY_REGISTER_TOURIST";
        public static final String SP_KEY_REGISTER_EMAIL = "SP_KEY_REGISTER_EMAIL";
        public static final String SP_KEY_SLEEP_TIME_CHECK = "SP_KEY_SLEEP_TIME_CHECK";

        /**
         * The home, sleep, product, mine and tool pages each get the same three keys (time, click
         * count, request interval), each with a distinct stored string.
         */
        public static final String SP_HOME_TIME = "SP_HOME_TIME";
        public static final String SP_HOME_CLICK_COUNT = "SP_HOME_CLICK_COUNT";
        public static final String SP_HOME_REQUEST_INTERVAL = "SP_HOME_REQUEST_INTERVAL";

        public static final String SP_SLEEP_TIME = "SP_SLEEP_TIME";
        public static final String SP_SLEEP_CLICK_COUNT = "SP_SLEEP_CLICK_COUNT";
        public static final String SP_SLEEP_REQUEST_INTERVAL = "SP_SLEEP_REQUEST_INTERVAL";

        public static final String SP_PRODUCT_TIME = "SP_PRODUCT_TIME";
        public static final String SP_PRODUCT_CLICK_COUNT = "SP_PRODUCT_CLICK_COUNT";
        public static final String SP_PRODUCT_REQUEST_INTERVAL = "SP_PRODUCT_REQUEST_INTERVAL";

        /**
         * The stored key string is "SP_MINE_TIME", kept apart from the entry that SP_PRODUCT_TIME
         * uses, so each page reads and writes its own preference entry.
         */
        public static final String SP_MINE_TIME = "SP_MINE_TIME";
        public static final String SP_MINE_CLICK_COUNT = "SP_MINE_CLICK_COUNT";
        public static final String SP_MINE_REQUEST_INTERVAL = "SP_MINE_REQUEST_INTERVAL";

        public static final String SP_TOOL_TIME = "SP_TOOL_TIME";
        public static final String SP_TOOL_CLICK_COUNT = "SP_TOOL_CLICK_COUNT";
        public static final String SP_TOOL_REQUEST_INTERVAL = "SP_TOOL_REQUEST_INTERVAL";

        public static final String SP_KEY_EXCEPTION_MSG = "SP_KEY_EXCEPTION_MSG";
        public static final String SP_KEY_EXCEPTION_CODE = "SP_KEY_EXCEPTION_CODE";

        public static final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
        public static final String CURRENT_LANGUAGE_REAL_CODE = "CURRENT_LANGUAGE_REAL_CODE";
        public static final String IS_FOLLOW_SYSTEM = "IS_FOLLOW_SYSTEM";
        public static final String CURRENT_COUNTRY = "CURRENT_COUNTRY";
        public static final String TRANS_LANGUAGE_FROM = "language_from_news";
        public static final String TRANS_LANGUAGE_TO = "language_to_news";
        /**
         * Although it ends in an underscore like the prefixes, putVersionUpdate and
         * getVersionUpdate use this string on its own as the full key.
         */
        public static final String VERSION_UPDATE = "VERSION_UPDATE_";
        public static final String SP_UPDATE_TIME = "SP_UPDATE_TIME";
        public static final String SP_UPDATE_DATA = "SP_UPDATE_DATA";
        public static final String SP_UPDATE_GET = "SP_UPDATE_GET";
        public static final String SP_MAC_ADDRESS = "KEY_MAC_ADDRESS";

        public static final String SP_USER_ID = "SP_USER_ID";
        public static final String SP_UID = "KEY_UID";
        public static final String SP_PROJECT = "KEY_DEVICE_PROJECT";
        public static final String SP_KEY_PRIVACY_POLICY = "KEY_DEVICE_PRIVACY_POLICY";
        public static final String SP_KEY_DEVICE_LOCATION = "KEY_DEVICE_LOCATION";

        public static final String SP_KEY_TOKEN = "KEY_TOKEN";
        public static final String SP_KEY_LOGIN_STATE = "KEY_LOGIN_STATE";
        public static final String SP_KEY_LOGIN_EMAIL = "KEY_LOGIN_EMAIL";
        public static final String SP_KEY_LOGIN_MOBILE = "KEY_LOGIN_MOBILE";
        public static final String SP_KEY_LOGIN_PHONE = "KEY_LOGIN_PHONE";
        public static final String DEVICE_LAST_CONNECT_MODE = "DEVICE_LAST_CONNECT_MODE";

        public static final String THEMES = "THEMES";
        public static final String THEME_DARK = "THEME_DARK";

        public static final String DIALOGUE_TRANS_LANGUAGE_FROM_FREE = "dialogue_language_from_free_new";
        public static final String DIALOGUE_TRANS_LANGUAGE_TO_FREE = "dialogue_language_to_free_new";
        public static final String SERVER_SYNC_STATE = "SERVER_SYNC_STATE";
        public static final String MEMBER_PLAN_LIST = "MEMBER_PLAN_LIST";
        public static final String CLOUD_STORAGE = "CLOUD_STORAGE";
        public static final String API_HOST_CONFIG = "api_host";
        public static final String BIND_HISTORY_RECORD = "BIND_HISTORY_RECORD_";
        public static final String SP_FILE_SORT_RULE_ID = "file_sort_rule_id";
        public static final String USER_LAST_ACCOUNT = "USER_LAST_ACCOUNT";
        public static final String SP_KEY_CLASSIC_NAME = "SP_KEY_CLASSIC_NAME";
        public static final String SP_KEY_CLASSIC_ADDRESS = "SP_KEY_CLASSIC_ADDRESS";//经典蓝牙服务地址
        public static final String USER_INFO = "USER_INFO";
        public static final String SP_KEY_IS_RETRY_CONNECT_FIRST = "KEY_RETRY_CONNECT_FIRST";//重连逻辑是否是首次重连
        public static final String DEVICE_REPORT_MAC = "DEVICE_REPORT_MAC";//设备上报mac地址
        public static final String DEVICE_REPORT_NAME = "DEVICE_REPORT_NAME";//设备上报设备名称
        public static final String DEVICE_LAST_CONNECT_PROTOCOL = "DEVICE_LAST_CONNECT_PROTOCOL";//设备最后连接协议
        public static final String DEVICE_LAST_CONNECT_SN = "DEVICE_LAST_CONNECT_SN";//上次连接设备序列号
        public static final String DEVICE_LAST_CONNECT_MAC = "DEVICE_LAST_CONNECT_MAC";//上次连接mac地址
        public static final String DEVICE_LAST_CONNECT_NAME = "DEVICE_LAST_CONNECT_NAME";//上次连接名称
        public static final String DEVICE_LAST_SUPPORT_HID = "DEVICE_LAST_SUPPORT_HID";//上次连接设备是否支持HID
        public static final String SELECT_TRANS_TYPE = "SELECT_TRANS_TYPE";
        public static final String DEVICE_CONFIG = "DEVICE_CONFIG_";//设备配置信息
        public static final String PROJECT_INFO = "PROJECT_INFO_";//项目信息
        public static final String LOGIN_LAST_ACCOUNT = "LOGIN_LAST_ACCOUNT";//上次登录的账号
        public static final String LOGIN_LAST_ACCOUNT_TYPE = "LOGIN_LAST_ACCOUNT_TYPE";//上次登录的账号的类型
        public static final String DEVICE_MAC_FIRST = "DEVICE_MAC_FIRST_";//按mac保存的序列号
        public static final String VOLUME_PREFERENCE = "volume_preference";//音量偏好
        public static final String STREAM_PREFERENCE = "stream_preference";//流偏好
        public static final String SPEED_PREFERENCE = "speed_preference";//speed偏好
        public static final String PITCH_PREFERENCE = "pitch_preference";//pitch偏好

        public static final String IAT_LANGUAGE_PREFERENCE = "iat_language_preference";//language

        public static final String IAT_VADBOS_PREFERENCE = "iat_vadbos_preference";//静默时长
        public static final String IAT_VADEOS_PREFERENCE = "iat_vadeos_preference";//后端点时长
        public static final String IAT_PUNC_PREFERENCE = "iat_punc_preference";//标点是否显示
        public static final String LANGUAGE_FROM_CHAT_GPT = "language_from_chat_gpt_new";//web聊天语言
        public static final String TRANS_LANGUAGE_PHOTO = "language_photo";//拍照识别
        public static final String TRANS_LANGUAGE_PHOTO_FROM = "language_photo_from";//拍照识别的from语言
        public static final String TRANS_LANGUAGE_VOIEE_NOTES = "language_voice_note";//语音记事
        public static final String TRANS_LANGUAGE_FROM_MAHINE = "language_from_mahine_new";//无带耳机接入，选语言
        public static final String TRANS_LANGUAGE_TO_MAHINE = "language_to_mahine_new";//无带耳机接入，选语言
        public static final String TRANS_LANGUAGE_FROM_FREEDOM_TALK = "language_from_freedom_talk_new";//自由对话
        public static final String TRANS_LANGUAGE_TO_FREEDOM_TALK = "language_to_freedom_talk_new";//自由对话
        public static final String TRANS_LANGUAGE_FROM_TWO_EAR = "language_from_two_ear_new";//双耳
        public static final String TRANS_LANGUAGE_TO_TWO_EAR = "language_to_two_ear_new";//双耳
        public static final String TRANS_LANGUAGE_FROM_SIMPLE = "language_from_simple";//精简
        public static final String TRANS_LANGUAGE_TO_SIMPLE = "language_to_simple";//精简
        public static final String TRANS_LANGUAGE_FROM_VIDEO_AUDIO = "language_from_video_audio";//视频音频
        public static final String TRANS_LANGUAGE_TO_VIDEO_AUDIO = "language_to_video_audio";//视频音频
        public static final String TRANS_LANGUAGE_FROM_AUDIO_SCREEN = "language_from_audio_screen";//音频实时转写
        public static final String TRANS_LANGUAGE_TO_AUDIO_SCREEN = "language_to_audio_screen";//音频实时转写

        public static final String TRANS_FOCUS_JUST_TRANS = "TRANS_FOCUS_JUST_TRANS";//纯转写、通话、锁屏翻译
        public static final String TRANS_FOCUS_ENABLE_TRANS = "TRANS_FOCUS_ENABLE_TRANS";//开启纯转写、通话、锁屏翻译
        public static final String TRANS_FOCUS_ENABLE_PLAY_TRANS = "TRANS_FOCUS_ENABLE_PLAY_TRANS";//纯转写时，播放翻译内容
        public static final String TRANS_FOCUS_SHOW_FLOAT_WINDOW = "TRANS_FOCUS_SHOW_FLOAT_WINDOW";//悬浮窗

        public static final String NEW_VERSION_POINT = "NEW_VERSION_POINT_";//app更新小红点
        public static final String GENERATE_USER_SAMPLE = "GENERATE_USER_SAMPLE_";//是否已经生成用户数据样例
    }

    /**
     * Key is GENERATE_USER_SAMPLE_ plus the id, e.g. user "42" gives "GENERATE_USER_SAMPLE_42". A
     * user with no entry reads as true, and it reads false only after
     * putGenerateUserSampleData(id, false).
     */
    public boolean isGenerateUserSampleData(String userId){
        return SPUtils.getInstance().getBoolean(Key.GENERATE_USER_SAMPLE + userId, true);
    }

    public void putGenerateUserSampleData(String userId, boolean isGenerate){
        SPUtils.getInstance().putBoolean(Key.GENERATE_USER_SAMPLE + userId, isGenerate);
    }

    /**
     * Builds the key from the literal version string after stripping any "-gp" or "-china" suffix.
     * The literal contains neither, so it passes through unchanged. It defaults to true until
     * putNewVersionPoint(false) is stored under the same suffix, and any exception also yields
     * true.
     */
    public boolean showNewVersionPoint() {
        try {
            String version = "2.2.1-c".replace("-gp", "").replace("-china","");
            return SPUtils.getInstance().getBoolean(Key.NEW_VERSION_POINT + version, true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Must build the version string exactly as showNewVersionPoint does, or the flag lands under a
     * key the reader never looks at.
     */
    public void putNewVersionPoint(boolean flag) {
        String version = "2.2.1-c".replace("-gp", "").replace("-china","");
        SPUtils.getInstance().putBoolean(Key.NEW_VERSION_POINT + version, flag);
    }

    /**
     * Colons are stripped so "AA:BB:CC:DD:EE:FF" is stored under "DEVICE_MAC_FIRST_AABBCCDDEEFF".
     * A null or empty MAC writes nothing.
     */
    public void putSnByMac(String macAddress, String sn){
        if (TextUtils.isEmpty(macAddress)) return;
        SPUtils.getInstance().putString(SPUtils.Key.DEVICE_MAC_FIRST + macAddress.replace(":",""), sn);
    }

    /**
     * Uses the same colon stripping as putSnByMac so both colon and bare forms of a MAC find one
     * entry. Expects a non-null address and returns "" when no serial is stored.
     */
    public String getSnByMac(String macAddress){
        return SPUtils.getInstance().getString(SPUtils.Key.DEVICE_MAC_FIRST + macAddress.replace(":",""), "");
    }

    /**
     * A null or empty account is ignored, so the previously saved account stays in place.
     */
    public void putLastLoginAccount(String account) {
        if (TextUtils.isEmpty(account)) return;
        SPUtils.getInstance().putString(SPUtils.Key.LOGIN_LAST_ACCOUNT, account);
    }

    public String getLastLoginAccount() {
        return SPUtils.getInstance().getString(SPUtils.Key.LOGIN_LAST_ACCOUNT, "");
    }

    public void putLastLoginType(int type) {
        SPUtils.getInstance().putInt(SPUtils.Key.LOGIN_LAST_ACCOUNT_TYPE, type);
    }

    /**
     * Returns 0 when no login type has been saved.
     */
    public int getLastLoginType() {
        return SPUtils.getInstance().getInt(SPUtils.Key.LOGIN_LAST_ACCOUNT_TYPE, 0);
    }

    public void setSelectTransType(int type) {
        SPUtils.getInstance().putInt(SPUtils.Key.SELECT_TRANS_TYPE, type);
    }

    /**
     * Returns -1 when no translation type has been chosen yet.
     */
    public int getSelectTransType() {
        return SPUtils.getInstance().getInt(SPUtils.Key.SELECT_TRANS_TYPE, -1);
    }

    /**
     * Stored per device under DEVICE_CONFIG_ plus the device code. A null bean is ignored, so an
     * earlier config for that device remains.
     */
    public void putDeviceConfig(String deviceCode, DeviceConfigBean bean) {
        if (bean == null) {
            return;
        }
        SPUtils.getInstance().putString(Key.DEVICE_CONFIG + deviceCode, JsonUtils.toJson(bean));
    }

    /**
     * A null bean overwrites the entry with "" rather than removing it. A non-null bean is stamped
     * with the current time in milliseconds before serialization, which mutates the caller's
     * object, so the saved JSON records when it was written.
     */
    public void putProjectInfo(String deviceCode, ProjectInfoBean bean) {
        if (bean == null) {
            SPUtils.getInstance().putString(Key.PROJECT_INFO + deviceCode, "");
            return;
        }
        bean.setTimestamp(System.currentTimeMillis());
        SPUtils.getInstance().putString(Key.PROJECT_INFO + deviceCode, JsonUtils.toJson(bean));
    }

    /**
     * Parses the JSON kept under USER_INFO. On any parse exception it logs, overwrites the entry
     * with "" so later reads do not keep hitting the same bad data, pauses 100 ms, and returns
     * null. Failures inside that recovery are only printed.
     */
    public UserInfo getUserInfo() {
        String jsonStr = SPUtils.getInstance().getString(Key.USER_INFO, "");
        try {
            UserInfo info = JsonUtils.fromJson(jsonStr, UserInfo.class);
            return info;
        } catch (Exception e) {
            try {
                AppLog.e("APP", "getUserInfo parse error: " + e.getMessage());
                SPUtils.getInstance().putString(Key.USER_INFO, "");
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when the stored user info parses and its file transfer status equals 0.
     * Any exception while parsing or reading the status is caught, the USER_INFO entry is blanked
     * as in getUserInfo, and false is returned.
     */
    public boolean getUserTransferDeleteState() {
        String jsonStr = SPUtils.getInstance().getString(Key.USER_INFO, "");
        try {
            UserInfo info = JsonUtils.fromJson(jsonStr, UserInfo.class);
            return info.getFileTransferStatus() == 0;
        } catch (Exception e) {
            try {
                AppLog.e("APP", "getUserTransferDeleteState parse error: " + e.getMessage());
                SPUtils.getInstance().putString(Key.USER_INFO, "");
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the whole user object as JSON, replacing the earlier one; getUserInfo and
     * getUserTransferDeleteState both read this entry.
     */
    public void putUserInfo(UserInfo info) {
        SPUtils.getInstance().putString(Key.USER_INFO, JsonUtils.toJson(info));
    }

    /**
     * Reads the entry written by putProjectInfo for this device code and returns null if parsing
     * throws. Unlike getUserInfo, a bad entry is left in place.
     */
    public ProjectInfoBean getProjectInfo(String deviceCode) {
        String jsonStr = SPUtils.getInstance().getString(Key.PROJECT_INFO + deviceCode, "");
        try {
            ProjectInfoBean bean = JsonUtils.fromJson(jsonStr, ProjectInfoBean.class);
            return bean;
        } catch (Exception e) {
            Log.e("testtest", "e: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counterpart of putDeviceConfig using the same DEVICE_CONFIG_ prefix; parse exceptions are
     * logged and give null without touching the stored value.
     */
    public DeviceConfigBean getDeviceConfig(String deviceCode) {
        String jsonStr = SPUtils.getInstance().getString(Key.DEVICE_CONFIG + deviceCode, "");
        try {
            DeviceConfigBean bean = JsonUtils.fromJson(jsonStr, DeviceConfigBean.class);
            return bean;
        } catch (Exception e) {
            Log.e("testtest", "e: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null bean is ignored, keeping the previously saved cloud storage value.
     */
    public void putCloudStorage(CloudStorageBean bean) {
        if (bean == null) {
            return;
        }
        SPUtils.getInstance().putString(SPUtils.Key.CLOUD_STORAGE, JsonUtils.toJson(bean));
    }

    public CloudStorageBean getCloudStorage() {
        try {
            CloudStorageBean bean = JsonUtils.fromJson(SPUtils.getInstance().getString(SPUtils.Key.CLOUD_STORAGE, ""), CloudStorageBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes with VersionData2's own toJson() but getVersionUpdate parses with
     * JsonUtils.fromJson, so the two must agree on field names. The data argument must be
     * non-null.
     */
    public void putVersionUpdate(VersionData2 data) {
        SPUtils.getInstance().putString(Key.VERSION_UPDATE, data.toJson());
    }

    public VersionData2 getVersionUpdate() {
        try {
            VersionData2 data = JsonUtils.fromJson(SPUtils.getInstance().getString(Key.VERSION_UPDATE, ""), VersionData2.class);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns Android resource-style codes into underscore form, e.g. "zh_rCN" becomes "zh_CN".
     * Requires a non-null code.
     */
    public void putAppLanguageCode(String code) {
        String newCode = code.replace("_r", "_");
        SPUtils.getInstance().putString(SPUtils.Key.CURRENT_LANGUAGE_REAL_CODE, newCode);
    }

    /**
     * When IS_FOLLOW_SYSTEM is true it returns only the language of the first system locale (e.g.
     * "en" for en-US), so no region part is included. Otherwise it returns the saved code, which
     * may carry a region such as "zh_CN", or "en" if none is saved.
     */
    public String getAppLanguageCode() {
        if (SPUtils.getInstance().getBoolean(SPUtils.Key.IS_FOLLOW_SYSTEM, false)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            return SPUtils.getInstance().getString(SPUtils.Key.CURRENT_LANGUAGE_REAL_CODE, "en");
        }
    }

    /**
     * Picks the device serial from RecordPenManager.getIdentify(), falling back to the last
     * connected serial when that is empty. It then reads the PROJECT_INFO_ entry for that serial
     * and returns its customer contact code. Any parse or null failure returns null, and
     * getIdentify() must not return null.
     */
    public String getCustomContactTarget() {
        String sn = RecordPenManager.getIdentify();
        if (sn.isEmpty()) {
            sn = SPUtils.getInstance().getString(Key.DEVICE_LAST_CONNECT_SN, "");
        }
        String jsonStr = SPUtils.getInstance().getString(Key.PROJECT_INFO + sn, "");
        String customLanguageCode = null;
        try {
            ProjectInfoBean bean = JsonUtils.fromJson(jsonStr, ProjectInfoBean.class);
            customLanguageCode = bean.getCustomerContactCode();
        } catch (Exception e) {
            Log.e("testtest", "e: " + e.getMessage());
            e.printStackTrace();
        }
        return customLanguageCode;
    }

    /**
     * Key combines the current user id and the account, e.g. user "7" and account "AB12" give
     * "BIND_HISTORY_RECORD_7_AB12". Records are therefore kept per user, and this stores the
     * current time in milliseconds. A null or empty account is ignored.
     */
    public void putBindDeviceRecord(String account) {
        if (account == null || account.isEmpty()) {
            return;
        }
        String typeKey = Key.BIND_HISTORY_RECORD + LaunchUtils.INSTANCE.getUserId() + "_" + account;
        SPUtils.getInstance().putLong(typeKey, System.currentTimeMillis());
    }

    /**
     * Returns the saved bind time, or -1 when the account is blank, nothing was saved for this
     * user and account, or the record was cleared.
     */
    public long getBindDeviceRecord(String account) {
        if (account == null || account.isEmpty()) {
            return -1;
        }
        String typeKey = Key.BIND_HISTORY_RECORD + LaunchUtils.INSTANCE.getUserId() + "_" + account;
        return SPUtils.getInstance().getLong(typeKey, -1);
    }

    /**
     * Writes -1 instead of removing the key, so getBindDeviceRecord sees a cleared record the same
     * as one never written, while contains() still reports the key present.
     */
    public void clearBindDeviceRecord(String account) {
        if (account == null || account.isEmpty()) {
            return;
        }
        String typeKey = Key.BIND_HISTORY_RECORD + LaunchUtils.INSTANCE.getUserId() + "_" + account;
        SPUtils.getInstance().putLong(typeKey, -1);
    }
}
