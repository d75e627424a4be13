/*
 * Holds only string constants that name events and the keys for their parameters. They fall into
 * three groups: common keys about the user, app, network and device; page events, each followed by
 * its own parameter keys; and click actions. The class has no state and no methods, so callers
 * read the constants directly. A constant's name does not always match its string, so code that
 * compares logged strings must use the value.
 */
package com.aldazo.vadiutor.utils.fbstatics;

public class StatisticData {
    //Common 通用------------------------------------------------------------------------------------------------------------
    public static final String USER_ID = "userId";

    public static final String APP_VERSION = "app_version";

    public static final String APP_PROJECT = "project";

    public static final String APP_NET_STATUS = "net_status";

    public static final String ANDROID_VERSION = "android_version";

    public static final String MODEL = "model";

    public static final String BRAND = "brand";

    //pages 页面------------------------------------------------------------------------------------------------------------


    //设备搜索
    //search_device
    public static final String SEARCH_DEVICE = "search_device";
    /**
     * These two sit under the search_device event and are its possible outcomes: a device found or
     * none found.
     */
    public static final String SEARCH_DEVICE_YES = "yes_device";
    public static final String SEARCH_DEVICE_NO = "no_device";


    //添加设备失败
    //add_device_fail
    public static final String ADD_DEVICE_FAIL = "add_device_fail";
    /**
     * Parameter key for the failure reason that goes with ADD_DEVICE_FAIL.
     */
    public static final String ADD_DEVICE_FAIL_STATUS = "add_device_fail_status";

    //添加设备成功
    //add_device_success
    public static final String ADD_DEVICE_SUCCESS = "add_device_success";
    /**
     * Parameter keys for the add_device_success event, identifying the device that was added.
     */
    public static final String DEVICE_ADDRESS = "device_address";
    public static final String DEVICE_NAME = "device_name";


    //A选择banner广告栏
    //sleep_banner
    public static final String SLEEP_BANNER = "sleep_banner";
    /**
     * Parameter keys for the sleep_banner event: which banner was shown and the URL it links to.
     */
    public static final String SLEEP_BANNER_ID = "sleep_banner_id";
    public static final String SLEEP_BANNER_URL = "sleep_banner_url";


    //B绑定成功界面
    //b_banner
    public static final String B_BANNER = "b_banner";


    //E工具界面
    //TOOLS
    //排水
    public static final String TOOLS_DRAINAGE = "tools_drainage";
    //清洗
    public static final String TOOLS_CLEAN = "tools_clean";

    //F睡眠模式列表
    //sleep_list
    public static final String SLEEP_LIST = "sleep_list";
    /**
     * The strings lack the sleep_ prefix of the constant names, so the logged keys are music_name
     * and music_id.
     */
    public static final String SLEEP_MUSIC_NAME = "music_name";
    public static final String SLEEP_MUSIC_ID = "music_id";

    //G睡眠音乐播放
    //music_player
    public static final String SLEEP_MUSIC_PLAYER = "music_player";


    //H下载睡眠音乐 下载成功
    //music_download_success
    public static final String SLEEP_MUSIC_DOWNLOAD_SUCCESS = "music_download_success";

    //I下载睡眠音乐 下载失败
    //music_download_fail
    public static final String SLEEP_MUSIC_DOWNLOAD_FAIL = "music_download_fail";


    //动作/事件------------------------------------------------------------------------------------------------------------
    //点击添加设备
    //add_device_click
    public static final String ADD_DEVICE_CLICK = "add_device_click";


    //点击音乐列表
    //music_click
    public static final String SLEEP_MUSIC_CLICK = "music_click";
}
