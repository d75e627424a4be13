/*
 * Declares the backend HTTP calls the app makes through Retrofit, each returned as an RxJava
 * Observable of a BaseResponse envelope carrying a typed payload. The calls cover recording
 * listing, sharing, renaming, export and deletion, transcript and summary commits and retries, AI
 * diary and scene templates, phone and email accounts with token refresh, and device binding. They
 * also cover cloud-sync settings, feedback, OTA checks, photo translation, folders and a recycle
 * bin. Three settings calls, for sync, Wi-Fi sync and transfer mode, post different body types to
 * the same user-update path and differ only in what they send and the payload they expect.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean;
import com.aldazo.vadiutor.bean.ai.AiModelBean;
import com.aldazo.vadiutor.bean.ai.BindEquipmentV4Response;
import com.aldazo.vadiutor.bean.diary.DailyJournalDetailVO;
import com.aldazo.vadiutor.bean.diary.DailyJournalShareV0;
import com.aldazo.vadiutor.bean.diary.PageDailyJournalItemVO;
import com.aldazo.vadiutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.vadiutor.bean.feedback.SaveFeedbackBean;
import com.aldazo.vadiutor.bean.folder.CreateFolderRequest;
import com.aldazo.vadiutor.bean.folder.CreateFolderResponse;
import com.aldazo.vadiutor.bean.folder.DeleteFolderRequest;
import com.aldazo.vadiutor.bean.folder.FolderListResponse;
import com.aldazo.vadiutor.bean.folder.UpdateFolderRequest;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.bean.recording.MoveRecordingRequest;
import com.aldazo.vadiutor.bean.recording.UpdateContentRequest;
import com.aldazo.vadiutor.bean.recording.UpdateSpeakerRequest;
import com.aldazo.vadiutor.bean.recording.UpdateSummaryRequest;
import com.aldazo.vadiutor.bean.recording.UpdateSummaryTodoRequest;
import com.aldazo.vadiutor.bean.recordpen.OtaDetailData;
import com.aldazo.vadiutor.bean.recordpen.OtaRequestBean;
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.bean.template.SceneTemplateBean;
import com.aldazo.vadiutor.bean.template.SceneTemplateCategoryBean;
import com.aldazo.vadiutor.fragment.ai.call.shorturl.VideoTalkAppParamVO;
import com.aldazo.vadiutor.fragment.ai.call.shorturl.VideoTalkBean;
import com.aldazo.vadiutor.fragment.record.CommitRecordTransBean;
import com.aldazo.vadiutor.fragment.record.bean.RetrySummaryBean;
import com.aldazo.vadiutor.fragment.record.bean.ShareUrlBean;
import com.aldazo.vadiutor.fragment.recycl.adapter.Ids;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.CloudStorageBean;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SettingState;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncState;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SyncWifiState;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.TransferState;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.UpdateName;
import com.pelrerex.recorder.view.export.ExportResult;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations, so changing a path,
 * parameter name or return type changes the wire request directly. Each Observable is cold: the
 * request is sent on subscription. It emits one decoded BaseResponse for a successful status, and
 * signals an error on network failure or a non-2xx status.
 */
public interface ApiService2 {

    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @FormUrlEncoded
    @POST("ai/recording/share")
    Observable<BaseResponse<ShareUrlBean>> createShareRecord(@Field("recordingId") Long recordingId);
//-----------------------------AI日记-------------------------------------/


    @GET("ai/diary/list")
    Observable<BaseResponse<PageDailyJournalItemVO>> getDiaryList();


    /**
     * id is a primitive int, so it is always present in the query string and cannot be left out.
     */
    @GET("ai/diary/detail")
    Observable<BaseResponse<DailyJournalDetailVO>> getDiaryDetail(@Query("id") int id);

    /**
     * Both id and format go in the query string; a null format is left out of the URL rather than
     * sent empty.
     */
    @GET("ai/diary/shareDocument")
    Observable<BaseResponse<DailyJournalShareV0>> shareDiaryDocument(
            @Query("id") int id,
            @Query("format") String format
    );

//-----------------------AI 关联 Start-------------------------/

    /**
    获取全部场景模板
     */
    @GET("ai/scene-templates/all")
    Observable<BaseResponse<List<SceneTemplateCategoryBean>>> getSceneTemplatesAll(
            @Query("selectedTemplateId") Long selectedTemplateId);

    /**
    获取快捷选择的场景模板
     */
    @GET("ai/scene-templates/quick-select")
    Observable<BaseResponse<List<SceneTemplateBean>>> getSceneTemplatesQuickSelect(
            @Query("selectedTemplateId") Long selectedTemplateId);

    /**
     * 选择场景模板
     */
    @POST("ai/scene-templates/{id}/select")
    Observable<BaseResponse<List<SceneTemplateBean>>> selectSceneTemplate(@Path("id") Long id);

//-----------------------AI 关联 End-------------------------/


    @GET("v2/ai/transcript/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<BaseResponse<PrecisionTransferData>> getTransData(@Query("recordingId") int recordingId);


    /**
     * Uses the same recordingId query and the same PrecisionTransferData payload type as
     * getTransData, and only the path differs, so callers tell the two responses apart by which
     * method they called.
     */
    @GET("v2/ai/transcript/summary")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<BaseResponse<PrecisionTransferData>> getSummaryData(@Query("recordingId") int recordingId);


    /**
     * Every parameter is boxed, and Retrofit omits any null one from the query, so a caller
     * filters by source type, keyword, folder or recycle status only by passing a non-null value.
     * For example, pageNum 1, pageSize 20 and only folderId 7 yields
     * pageNum=1&pageSize=20&folderId=7. getServerFileList reaches the same path with paging only.
     */
    @GET("ai/recording/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<BaseResponse<ServerRecordList>> getRecordingList(
            @Query("pageNum") Integer pageNum,
            @Query("pageSize") Integer pageSize,
            @Query("sourceType") Integer sourceType,
            @Query("keyword") String keyword,
            @Query("folderId") Long folderId,
            @Query("recycleStatus") Integer recycleStatus
    );


    /**
     * The RetrySummaryBean is serialized into the JSON body by the Retrofit converter, and the
     * response reuses PrecisionTransferData like the transcript calls.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("v2/ai/summary/retry")
    Observable<BaseResponse<PrecisionTransferData>> retrySummary(@Body RetrySummaryBean trans);


    /**
     * 上传音频数据
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("v4/app/file/upload")
    Observable<BaseResponse<PrecisionTransferData>> createPrecisionData(@Body RequestBody trans);

    /**
     * Hits the same list endpoint as getRecordingList, but with primitive ints, so both paging
     * values are always sent and no filter parameters can be added.
     */
    @GET("ai/recording/list")
    Observable<BaseResponse<ServerRecordList>> getServerFileList(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * 提交录音转写
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("v3/ai/transcript/commit")
    Observable<BaseResponse<PrecisionTransferData>> commitRecordTranscript(@Body CommitRecordTransBean trans);

    /**
     * Takes the same CommitRecordTransBean body as commitRecordTranscript and returns the same
     * payload type, but posts to the v3 retry path instead of commit.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("v3/ai/transcript/retry")
    Observable<BaseResponse<PrecisionTransferData>> retryCommit(@Body CommitRecordTransBean trans);


    /**
    更新总结
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/updateSummary")
    Observable<BaseResponse<Boolean>> updateSummary(@Body UpdateSummaryRequest request);

    /**
     * Unlike updateSummary, whose payload is a Boolean, this payload is an untyped Gson
     * JsonElement, so callers must inspect its shape themselves before reading it.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/updateTodo")
    Observable<BaseResponse<JsonElement>> updateTodo(@Body UpdateSummaryTodoRequest request);

    /**
     * This export and the next two send recordingId and format as query parameters and return
     * ExportResult. A null recordingId or format is dropped from the URL rather than sent.
     */
    @GET("ai/recording/exportMindmap")
    Observable<BaseResponse<ExportResult>> exportMind(
            @Query("recordingId") Long recordingId,
            @Query("format") String format
    );

    /**
     * Same query pair as exportMind, aimed at the summary export path.
     */
    @GET("ai/recording/exportSummary")
    Observable<BaseResponse<ExportResult>> exportSummary(
            @Query("recordingId") Long recordingId,
            @Query("format") String format
    );

    /**
     * Same query pair again, for the transcript export path; the three exports differ only in
     * path.
     */
    @GET("ai/recording/exportTranscript")
    Observable<BaseResponse<ExportResult>> exportTranscript(
            @Query("recordingId") Long recordingId,
            @Query("format") String format
    );

    /**
     * 获取映射关系
     */
    @GET("app/dict/getByCode")
    Observable<BaseResponse<List<AiModelBean>>> getDictByCode(@Query("dictCode") String dictCode);

    /**
     * 把服务器的文件删除,批量
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/deleteBatch")
    Observable<BaseResponse<Boolean>> deleteRecords(@Body Ids ids);

    /**
     * Takes no arguments and sends no body, so nothing in the request narrows what is removed,
     * unlike deleteRecords, which posts the chosen Ids. Its payload is a String rather than the
     * Boolean that deleteRecords returns.
     */
    @POST("ai/recording/deleteAll")
    Observable<BaseResponse<String>> deleteAllCloud();

    /**
     * 云端同步设置
     */
    @POST("app/user/updateUserInfo")
    Observable<BaseResponse<SettingState>> setSyncState(@Body SyncState state);

    /**
     * 云端WIFI同步设置
     */
    @POST("app/user/updateUserInfo")
    Observable<BaseResponse<SettingState>> setSyncWifiState(@Body SyncWifiState state);

    /**
     * 云端上传方式
     */
    @POST("app/user/updateUserInfo")
    Observable<BaseResponse<String>> setTransferState(@Body TransferState state);

    /**
     * 获取云端存储信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @GET("app/storage/usage")
    Observable<BaseResponse<CloudStorageBean>> getCloudStorageInfo();

    /**
     * 手机号登录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/phoneLogin")
    Observable<BaseResponse<UserTokenVO>> getLoginData(@Body UserBean user);


    /**
     * 发送手机验证码
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/sendPhoneCode")
    Observable<BaseResponse<String>> getPhoneCodeData(@Body UserBean user);

    /**
     * 发送邮箱验证码
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/sendEmailCode")
    Observable<BaseResponse<String>> getEmailsCodeData(@Body UserBean user);

    /**
     * 邮箱注册
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/emailRegister")
    Observable<BaseResponse<UserTokenVO>> postRegisterUser(@Body UserBean user);

    /**
     * 邮箱登录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/emailLogin")
    Observable<BaseResponse<UserTokenVO>> getEmailLoginData(@Body UserBean user);

    /**
     * 注册游客账号
     */
    @POST("app/account/registerTourist")
    Observable<BaseResponse<String>> postRegisterTourist();

    /**
     * 退出登录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/logout")
    Observable<BaseResponse<String>> postAccountLogout();

    /**
     * 刷新token
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/refreshToken")
    Observable<BaseResponse<UserTokenVO>> refreshToken(@Body UserBean user);


    /**
     * 根据邮箱或者手机找回密码
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/account/forgotPassword")
    Observable<BaseResponse<String>> postFindPassword(@Body UserBean user);

    /**
     * 更新用户信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/app/account/updateUserInfo")
    Observable<BaseResponse<String>> updateUserInfoData(@Body UserInfo userinfo);

    /**
     * v1
     * 获取用户信息
     */
    @GET("app/user/getUserInfo")
    Observable<BaseResponse<UserInfo>> getUserInfoData();
    /**
     * v2
     * 获取用户信息
     */
    @GET("app/user/v2/getUserInfo")
    Observable<BaseResponse<UserInfo>> getUserInfoData2();

    /**
     * v1
     * 绑定设备
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/user/bindEquipment")
    Observable<BaseResponse<String>> bindEquipment(@Body UserInfo.Equipment equipment);
    /**
     * v2
     * 绑定设备 返回 一些配置信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/user/v2/bindEquipment")
    Observable<BaseResponse<DeviceConfigBean>> bindEquipment2(@Body UserInfo.Equipment equipment);

    /**
     * V4 绑定设备
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/user/v4/bindEquipment")
    Observable<BaseResponse<BindEquipmentV4Response>> bindEquipmentV4(@Body UserInfo.Equipment equipment);

    /**
     * 解绑设备
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/user/unbindEquipment")
    Observable<BaseResponse<String>> unbindEquipment(@Body UserInfo.Unbind deleteBodi);

    /**
     * 语音通话
     */
    @POST("app/talk/getHostUrl")
    Observable<BaseResponse<VideoTalkAppParamVO>> postCallVoiceTalk(@Body VideoTalkBean talkBean);

    /**
     * A plain GET with no parameters whose payload is a list of FeedbackTypeBean.
     */
    @GET("app/feedback/getFeedbackType")
    Observable<BaseResponse<List<FeedbackTypeBean>>> getFeedbackTypeData();

    //提交反馈信息
    @POST("app/feedback/submit")
    Observable<BaseResponse<String>> submitFeedbackData(@Body SaveFeedbackBean saveFeedbackBean);

    /**
     * OTA 版本检查
     */
    @POST("app/ota/detail")
    Observable<BaseResponse<OtaDetailData>> getOtaVersion(@Body OtaRequestBean otaRequestBean);

    /**
     * 图片翻译
     *
     * @param image 图片文件
     */
    @Multipart
    @POST("translate/photo")
    Observable<BaseResponse<TranslateResponse>> postPhotoTranslate(
            @Part MultipartBody.Part image,
            @Query("language") String language,
            @Query("tarLanguage") String tarLanguage, @HeaderMap Map<String, String> header
    );

    /**
     * 把录音文件移动到目标文件夹
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/move")
    Observable<BaseResponse<Boolean>> moveRecordingToFolder(@Body MoveRecordingRequest moveRecordingRequest);

    /**
     * The UpdateSpeakerRequest is sent as a JSON body, and the payload is a Boolean, as with the
     * other recording edit calls.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/updateSpeaker")
    Observable<BaseResponse<Boolean>> updateSpeaker(@Body UpdateSpeakerRequest updateSpeakerRequest);

    /**
     * Same shape as updateSpeaker, with an UpdateContentRequest body and a Boolean payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/updateContent")
    Observable<BaseResponse<Boolean>> updateContent(@Body UpdateContentRequest updateContentRequest);

    /**
     * 创建新文件夹
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/folder/create")
    Observable<BaseResponse<CreateFolderResponse>> createFolder(@Body CreateFolderRequest createFolderRequest);

    /**
     * Takes no parameters, so the whole FolderListResponse arrives in one call with no paging.
     */
    @GET("ai/folder/list")
    Observable<BaseResponse<FolderListResponse>> getFolderList();

    /**
     * Posts the UpdateFolderRequest as JSON and gets a Boolean payload, the same shape as
     * deleteFolder below.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/folder/update")
    Observable<BaseResponse<Boolean>> updateFolder(@Body UpdateFolderRequest updateFolderRequest);

    /**
     * Posts the DeleteFolderRequest as a JSON body and gets a Boolean payload, matching
     * updateFolder.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/folder/delete")
    Observable<BaseResponse<Boolean>> deleteFolder(@Body DeleteFolderRequest deleteFolderRequest);

    /**
     * Renames a recording; the body type is UpdateName.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/updateName")
    Observable<BaseResponse<Boolean>> updateRecordName(@Body UpdateName updateContentRequest);

    /**
     * 将录音文件移入回收站
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/recycle/move")
    Observable<BaseResponse<Boolean>> moveServerRecycler(@Body Ids ids);


    /**
     * 从回收站恢复录音文件
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/recycle/restore")
    Observable<BaseResponse<Boolean>> restoreServerRecycler(@Body Ids ids);


    /**
     * 彻底删除录音文件
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("ai/recording/recycle/delete")
    Observable<BaseResponse<Boolean>> deleteServerRecycler(@Body Ids ids);

}
