/*
 * Holds one recording's metadata as a Room row in table recordfile4, which Gson can also
 * serialize, and builds or refreshes that row from a server list item. The server-item constructor
 * and the static replace method map remote fields onto local ones: they turn the file identifier
 * into hex, parse a creation time and merge transcription data into a JSON string. The other two
 * constructors copy values that local callers supply. Every parameterized constructor is hidden
 * from Room, so Room creates rows with the empty constructor and fills them through the setters.
 * isSame matches two rows by file name and device MAC, not by the generated key.
 */
package com.aldazo.vadiutor.database.record;

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;
import com.aldazo.vadiutor.utils.FileTypeConvertUtils;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.room.PrimaryKey;

import unnamed.HexUtil;
import androidx.room.Ignore;

@androidx.room.Entity(tableName = "recordfile4")
public class RecordDBMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Room assigns this on insert and no constructor sets it, so an object carries 0 until it is
     * stored.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;                        //唯一键ID
    @SerializedName("recordAliasName")
    private String recordAliasName;         //录音文件别名
    @SerializedName("deviceMac")
    private String deviceMac;               //蓝牙的
    @SerializedName("recordFileName")
    private String recordFileName;          //录音文件名称
    @SerializedName("recordPath")
    private String recordPath;
    @SerializedName("type")
    private int type;                       //录音文件类型
    @SerializedName("size")
    private String size;                    //文件大小
    @SerializedName("recordTime")
    private long recordTime;                //录音时长
    @SerializedName("recordType")
    private int recordType;                 //录音格式
    @SerializedName("precisionTransferStatus")
    private int precisionTransferStatus;    //精准转译状态
    @SerializedName("precisionTransferData")
    private String precisionTransferData;   //精准转译数据，实际上是json字符串
    @SerializedName("userId")
    private int userId;                      //录音所属用户ID
    @SerializedName("createTime")
    private long createTime;                //创建时间
    @SerializedName("seek")
    private long seek;                      //录音文件播放进度
    @SerializedName("requestId")
    private long requestId;
    @SerializedName("recordId")
    private long recordId;
    @SerializedName("insights")
    private String insights;                //洞察信息
    @SerializedName("needShowRedPoint")
    private boolean needShowRedPoint;       //是否需要显示红点
    @SerializedName("isDeleted")
    private boolean isDeleted;                //软删除标志位
    @SerializedName("shareStatus")
    private int shareStatus;
    @SerializedName("folderId")
    private int folderId = 0;
    /**
     * Starts at -1. The server-item constructor sets 0 only for server sync status 20, and replace
     * leaves it alone. Unlike its neighbours it has no SerializedName, so Gson uses the field
     * name.
     */
    private int syncState = -1;           // 同步状态
    @SerializedName("summaryUrl")
    private String summaryUrl;
    @SerializedName("todoList")
    private String todoList;
    @SerializedName("shorthand")
    private String shorthand;               //简写别名
    @SerializedName("String")
    private String keywords;


    @SerializedName("recordFilePath")
    private String recordFilePath;          //录音文件地址

    public RecordDBMessage() {
    }


    @Ignore
    public RecordDBMessage(int userId, ServerRecordList.Item serverFile) {
        this.userId = userId;
        deviceMac = serverFile.getMac();
        recordId = serverFile.getRecordingId();
        recordPath = serverFile.getFileUrl();        //文件url
        // Stored as hex text of the identifier's bytes in the default charset; isSame compares
        // these names ignoring case, so either letter case matches.
        recordFileName = HexUtil.bytesToHex(serverFile.getFileIdentify().getBytes()); //转成hex
        String alias = serverFile.getFileName();
        if (alias != null) {
            // Keeps only the text before the first dot, so a name with several dots loses
            // everything after it, e.g. a.b.wav becomes a.
            if (alias.contains("."))
                recordAliasName = alias.split("\\.")[0];
            else
                recordAliasName = alias;
        } else {
            recordAliasName = serverFile.getFileIdentify();        // 服务器上没有记录名称，使用 fileIdentify
        }
        type = serverFile.getType();
        // fileIdentify 在服务器上实际对应的是创建时间
        recordType = FileTypeConvertUtils.serverType2FileType(serverFile.getSourceType());
        // When parsing throws, the rest of this block is skipped, including the transcription
        // merge. That leaves createTime at 0 and precisionTransferData unassigned.
        try {

            // Prefers startTime and falls back to fileIdentify only when startTime is null. A
            // value containing a dash or colon is read as a separated date and time, otherwise as
            // fourteen packed digits; both use the default locale and time zone.
            String createDate = serverFile.getStartTime() != null ? serverFile.getStartTime() : serverFile.getFileIdentify();
            if (createDate.contains("-") || createDate.contains(":")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = dateFormat.parse(createDate);
                createTime = date.getTime();
            } else {
                // 创建时间 20220329045410
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                Date date = dateFormat.parse(createDate);
                createTime = date.getTime();
            }
            // precisionTransferData has not been assigned yet in this constructor, so the branch
            // taken depends on what GsonUtils.fromJson returns for it. The else branch only
            // refreshes keywords and title on existing data.
            PrecisionTransferData data = GsonUtils.fromJson(precisionTransferData, PrecisionTransferData.class);
            if (data == null) {
                data = new PrecisionTransferData(serverFile);
            } else {
                data.setKeywordList(serverFile.getKeywordList());
                data.setTitle(serverFile.getFileName());
            }
            precisionTransferData = GsonUtils.toJson(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        keywords = GsonUtils.toJson(serverFile.getKeywordList());
        // Multiplying by 1000 stores milliseconds, e.g. a duration of 90 becomes 90000.
        recordTime = (long) (serverFile.getDuration() * 1000);      // 一卡录一文件返回的是 秒
        precisionTransferStatus = serverFile.getTranscriptStatus();
        int syncState = serverFile.getSyncStatus();
        // Maps the server sync status to the local flag: 20 gives 0, while 10, 15 and any other
        // value give -1.
        this.syncState = syncState == 10 ? -1 : (syncState == 15 ? -1 : (syncState == 20 ? 0 : -1));
        folderId = serverFile.getFolderId();
        summaryUrl = serverFile.getSummaryUrl();
        shareStatus = serverFile.getShareStatus();
        // Mirrors the server soft-delete state, so a row removed remotely stays in the table with
        // this flag set.
        isDeleted = serverFile.isServerSoftDeleted();

    }

    @Ignore
    public static RecordDBMessage replace(int userId, RecordDBMessage origin, ServerRecordList.Item serverFile) {
        origin.userId = userId;
        origin.deviceMac = serverFile.getMac();
        origin.recordId = serverFile.getRecordingId();
        origin.recordPath = serverFile.getFileUrl();        //文件url
        origin.recordFileName = HexUtil.bytesToHex(serverFile.getFileIdentify().getBytes()); //转成hex
        origin.recordAliasName = serverFile.getFileName();
        origin.type = serverFile.getType();
        // fileIdentify 在服务器上实际对应的是创建时间
        origin.recordType = FileTypeConvertUtils.serverType2FileType(serverFile.getSourceType());
        // A parse failure here also skips the transcription merge below, leaving origin's previous
        // createTime and precisionTransferData in place.
        try {
            // 创建时间 20220329045410
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date date = dateFormat.parse(serverFile.getFileIdentify());
            origin.createTime = date.getTime();
            // Reuses the existing JSON on origin when it parses, so only the keyword list and
            // title are refreshed and the other transcription fields are kept.
            PrecisionTransferData data = GsonUtils.fromJson(origin.precisionTransferData, PrecisionTransferData.class);
            if (data == null) {
                data = new PrecisionTransferData(serverFile);
            } else {
                data.setKeywordList(serverFile.getKeywordList());
                data.setTitle(serverFile.getFileName());
            }
            origin.precisionTransferData = GsonUtils.toJson(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        origin.recordTime = (long) (serverFile.getDuration() * 1000);      //转成long
        origin.precisionTransferStatus = serverFile.getTranscriptStatus();
        origin.summaryUrl = serverFile.getSummaryUrl();
        origin.isDeleted = serverFile.isServerSoftDeleted();
        origin.folderId = serverFile.getFolderId();
        return origin;
    }

    @Ignore
    public RecordDBMessage(int userId, String deviceMac, String recordFileName, String recordAliasName, String recordFilePath, String recordPath, String size, int recordType, long recordTime, int type, int precisionTransferStatus, long createTime, long seek, long requestId, long recordId, String precisionTransferData, boolean needShowRedPoint, boolean isDeleted, int folderId, String shorthand) {
        this.userId = userId;
        this.deviceMac = deviceMac;
        this.recordFileName = recordFileName;                   //录音文件名称
        this.recordAliasName = recordAliasName;                 //录音文件别名
        this.recordFilePath = recordFilePath;                   //录音文件地址
        this.recordPath = recordPath;
        this.size = size;
        this.recordType = recordType;                           //录音格式类型
        this.recordTime = recordTime;                           //录音时常
        this.type = type;                                       //录音文件类型
        this.precisionTransferStatus = precisionTransferStatus; //精转状态
        this.createTime = createTime;                           //创建时间
        this.seek = seek;
        this.requestId = requestId;
        this.recordId = recordId;
        this.precisionTransferData = precisionTransferData;
        this.needShowRedPoint = needShowRedPoint;
        this.isDeleted = isDeleted;
        this.folderId = folderId;
        this.shorthand = shorthand;
    }

    @Ignore
    public RecordDBMessage(int userId, String deviceMac, String recordFileName, String recordAliasName, int recordType, long createTime) {
        this.userId = userId;
        this.deviceMac = deviceMac;
        this.recordFileName = recordFileName;           //录音文件名称
        this.recordAliasName = recordAliasName;         //录音文件别名
        this.recordType = recordType;                   //录音格式类型
        this.createTime = createTime;                   //创建时间
    }

    /**
     * 判断是否是同一条录音数据
     *
     * @param other 另一个录音数据 Entry
     * @return 双方文件名和设备MAC均不为空且忽略大小写相等时返回true
     */
    @Ignore
    public boolean isSame(RecordDBMessage other) {
        // The generated id plays no part, and a blank name or MAC on either side gives false even
        // for the same object. For example, names AB12 and ab12 on the same MAC compare equal.
        return other != null &&
                !StringUtils.isEmpty(other.recordFileName) &&
                !StringUtils.isEmpty(other.deviceMac) &&
                !StringUtils.isEmpty(this.recordFileName) &&
                !StringUtils.isEmpty(this.deviceMac) &&
                other.recordFileName.equalsIgnoreCase(this.recordFileName) && other.deviceMac.equalsIgnoreCase(this.deviceMac);
    }

    /**
     * Soft-delete flag, copied from the server by both server paths.
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Holds -1 or 0 as the server-item constructor derives it, or whatever setSyncState last
     * stored.
     */
    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Both server paths overwrite this with the server's folder id.
     */
    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    /**
     * JSON text of the server keyword list when built by the server constructor; replace does not
     * refresh it.
     */
    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isNeedShowRedPoint() {
        return needShowRedPoint;
    }

    public void setNeedShowRedPoint(boolean needShowRedPoint) {
        this.needShowRedPoint = needShowRedPoint;
    }

    public String getShorthand() {
        return shorthand;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getInsights() {
        return insights;
    }

    public void setInsights(String insights) {
        this.insights = insights;
    }

    /**
     * Hex form of the server fileIdentify for server-built rows, and one half of the key that
     * isSame compares.
     */
    public String getRecordFileName() {
        return recordFileName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Milliseconds for server-built rows, converted from the server's seconds.
     */
    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getPrecisionTransferStatus() {
        return precisionTransferStatus;
    }

    public void setPrecisionTransferStatus(int precisionTransferStatus) {
        this.precisionTransferStatus = precisionTransferStatus;
    }

    /**
     * Both server paths parse this back into PrecisionTransferData, merge keywords and title, and
     * write it again as JSON.
     */
    public String getPrecisionTransferData() {
        return precisionTransferData;
    }

    public void setPrecisionTransferData(String precisionTransferData) {
        this.precisionTransferData = precisionTransferData;
    }

    public long getSeek() {
        return seek;
    }

    public void setSeek(long seek) {
        this.seek = seek;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * Room key, unrelated to the server recordId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecordAliasName() {
        return recordAliasName;
    }

    public void setRecordAliasName(String recordAliasName) {
        this.recordAliasName = recordAliasName;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Epoch milliseconds parsed in the device time zone for server-built rows; 0 if the server
     * constructor could not parse the time.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    /**
     * Only the server constructor sets this; replace keeps the old value.
     */
    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * Server recording id, written by both server paths.
     */
    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * Refreshed from the server by both server paths.
     */
    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    /**
     * No constructor sets this; only this setter does.
     */
    public String getTodoList() {
        return todoList;
    }

    public void setTodoList(String todoList) {
        this.todoList = todoList;
    }
}
