/*
 * Wraps the device endpoints (bind, in v1, v2 and v4 forms; unbind; and the AI model dictionary
 * lookup) as asynchronous RxJava calls that report to a LoadListener. Every method follows the
 * same path: the call runs on the io scheduler, its callbacks run on the Android main thread, and
 * each outcome is written to AppLog before the listener hears of it. A non-success server reply is
 * turned into error code 1002, except for 401 in unbind. Each subscription's Disposable goes to
 * the listener, so the caller owns the request's lifetime.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean;
import com.aldazo.vadiutor.bean.ai.AiModelBean;
import com.aldazo.vadiutor.bean.ai.BindEquipmentV4Response;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;
import com.aldazo.vadiutor.utils.GsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 设备仓库类<br>
 * 
 * 职责：专门处理设备相关的API请求<br>
 * 包括：设备绑定、解绑、AI模型获取等<br>
 */
public class DeviceRepository {
    /**
     * Fetched once in the constructor and shared by every request this instance makes, so all of
     * its calls go through the same ApiService2.
     */
    public final ApiService2 api;

    public DeviceRepository() {
        this.api = ApiProvider.getApiService();
    }

    /**
     * 绑定设备（绑定所需信息）
     *
     * @param equipment 设备信息
     * @param listener  异步回调
     */
    public void bindEquipment(UserInfo.Equipment equipment, LoadListener<String> listener) {
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // delivers every callback below on the main thread, so listener code may touch the UI
        // directly.
        api.bindEquipment(equipment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>("", false, false) {
                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent(
                                "appName = MindRec reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/user/bindEquipment reqProtol =" + " https "
                                        + " resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        listener.onLoadError(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> result, boolean isDataFromCache) {
                        AppLog.dOnlyEvent(
                                "appName = MindRec reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/user/bindEquipment reqProtol =" + " https "
                                        + " resCode=" + result.getCode() + " resMsg=" + result.getMsg());
                        // A reply that arrived but is not a success is reported with the fixed
                        // code 1002 and the server's message, so the listener cannot see the
                        // server code; that code goes only to ErrorCodes.checkCodeException, which
                        // runs after the listener has already been told.
                        if (result.isSuccess()) {
                            listener.onLoadSuccess(result, isDataFromCache);
                        } else {
                            listener.onLoadError(1002, result.getMsg());
                            ErrorCodes.checkCodeException(result.getCode());
                        }
                    }

                    // Left empty because the outcome has already reached the listener in onSuccess
                    // or onFail.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onDisposable(Disposable d) {
                        // Handing over the Disposable is what lets the listener's owner dispose
                        // of, and so cancel, a request that is still in flight.
                        listener.addNetDisposable(d);
                    }
                });
    }

    /**
     * Same flow and error mapping as bindEquipment, but it uses the v2 endpoint, and a success
     * carries a DeviceConfigBean instead of a String.
     */
    public void bindEquipment2(UserInfo.Equipment equipment,  LoadListener<DeviceConfigBean> listener) {
        api.bindEquipment2(equipment).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DeviceConfigBean>("", false, false) {
                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl" + " " +
                                "=app/user/v2/bindEquipment reqProtol = https "
                                + " resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        listener.onLoadError(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<DeviceConfigBean> result, boolean isDataFromCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl" + " " +
                                "=app/user/v2/bindEquipment reqProtol = https "
                                + " resCode=" + result.getCode() + " resMsg=" + result.getMsg());
                        if (result.isSuccess()) {
                            listener.onLoadSuccess(result, isDataFromCache);
                        } else {
                            listener.onLoadError(1002, result.getMsg());
                            ErrorCodes.checkCodeException(result.getCode());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onDisposable(Disposable d) {
                        listener.addNetDisposable(d);
                    }
                });
    }

    /**
     * 绑定设备 V4 接口（支持返回 AI 模型列表）
     *
     * @param equipment 设备信息
     * @param listener  异步回调
     */
    public void bindEquipmentV4(UserInfo.Equipment equipment, LoadListener<BindEquipmentV4Response> listener) {
        // Before the request is sent, its URL and the whole Equipment object, serialized to JSON,
        // are written to the Android log under the BindDeviceInfoModel tag.
        android.util.Log.i("BindDeviceInfoModel", "[DEBUG] ========== bindEquipmentV4 请求 ==========");
        android.util.Log.i("BindDeviceInfoModel", "[DEBUG] 请求URL: " + ApiConfig.BASE_API + "app/user/v4/bindEquipment");
        android.util.Log.i("BindDeviceInfoModel", "[DEBUG] 请求参数: " + com.blankj.utilcode.util.GsonUtils.toJson(equipment));

        // Same threading, logging and 1002 mapping as the other bind calls; a success carries a
        // BindEquipmentV4Response whose projectInfo may hold the AI model list.
        api.bindEquipmentV4(equipment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<BindEquipmentV4Response>("", false, false) {
                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        // debug text is built but not printed
                        new StringBuilder().append("[DEBUG] error code=").append(e.getCode()).append(", msg=")
                                .append(e.getMessage());
                        AppLog.dOnlyEvent(
                                "appName MindRec" + "reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/user/v4/bindEquipment reqProtol =" + " https"
                                        + " resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        listener.onLoadError(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<BindEquipmentV4Response> result, boolean isDataFromCache) {
                        android.util.Log.i("BindDeviceInfoModel", "[DEBUG] ========== bindEquipmentV4 响应 ==========");
                        android.util.Log.i("BindDeviceInfoModel", "[DEBUG] code=" + result.getCode() + ", msg=" + result.getMsg());
                        AppLog.dOnlyEvent(
                                "appName MindRec" + "reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/user/v4/bindEquipment reqProtol =" + " https"
                                        + " resCode=" + result.getCode() + " resMsg=" + result.getMsg());
                        if (result.isSuccess()) {
                            BindEquipmentV4Response data = result.getData();
                            // A success with null data is still passed to onLoadSuccess, so
                            // listeners must null-check getData() and then getProjectInfo() and
                            // getAiModels().
                            if (data != null) {
                                android.util.Log.i("BindDeviceInfoModel", "[DEBUG] data不为空");
                                if (data.getProjectInfo() != null) {
                                    new StringBuilder().append("[DEBUG] projectInfo不为空, supportAi=")
                                            .append(data.getProjectInfo().isSupportAi());
                                    java.util.List<AiModelBean> aiModels = data.getProjectInfo().getAiModels();
                                    if (aiModels != null) {
                                        new StringBuilder().append("[DEBUG] aiModels.size=").append(aiModels.size());
                                        for (int i = 0; i < aiModels.size(); i++) {
                                            AiModelBean model = aiModels.get(i);
                                            new StringBuilder().append("[DEBUG] aiModels[").append(i).append("]: code=")
                                                    .append(model.getCode()).append(", name=").append(model.getName());
                                        }
                                    }
                                }
                            } else {
                                android.util.Log.i("BindDeviceInfoModel", "[DEBUG] data为null");
                            }
                            listener.onLoadSuccess(result, isDataFromCache);
                        } else {
                            new StringBuilder().append("[DEBUG] 请求失败: code=").append(result.getCode())
                                    .append(", msg=").append(result.getMsg());
                            // For example, a reply whose isSuccess() is false reaches the listener
                            // as onLoadError(1002, msg), whatever code the server sent.
                            listener.onLoadError(1002, result.getMsg());
                            ErrorCodes.checkCodeException(result.getCode());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onDisposable(Disposable d) {
                        listener.addNetDisposable(d);
                    }
                });
    }

    /**
     * 获取AI模型列表
     *
     * @param listener 异步回调
     */
    public void getAiModels(LoadListener<List<AiModelBean>> listener) {
        // debug text is built but not printed
        new StringBuilder().append("请求URL: ").append(ApiConfig.BASE_API).append("app/dict/getByCode");
        
        String token = com.aldazo.vadiutor.utils.SPUtils.getInstance().getString("KEY_TOKEN");
        String userId = com.aldazo.vadiutor.utils.SPUtils.getInstance().getString("SP_USER_ID");
        String uid = com.aldazo.vadiutor.utils.SPUtils.getInstance().getString("KEY_UID");
        new StringBuilder().append("请求Token: ").append(token != null ? token : "null");
        new StringBuilder().append("请求UserId: ").append(userId != null ? userId : "null");
        new StringBuilder().append("请求UID: ").append(uid != null ? uid : "null");
        
        // The AI model list is read from the dictionary endpoint under the fixed code "ai_models",
        // so the model list depends on that dictionary entry on the server.
        api.getDictByCode("ai_models").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<AiModelBean>>("", false, false) {
                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        // Call-level failures are written to the error log under a separate tag as
                        // well as to AppLog, then forwarded with their original code.
                        android.util.Log.e("获取新模型调试", "========== Model层: getAiModels 请求失败 ==========");
                        android.util.Log.e("获取新模型调试", "异常code: " + e.getCode());
                        android.util.Log.e("获取新模型调试", "异常信息: " + e.getMessage());
                        AppLog.dOnlyEvent(
                                "appName MindRec" + "reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/dict/getByCode reqProtol =" + " https"
                                        + " resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        listener.onLoadError(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<AiModelBean>> result, boolean isDataFromCache) {
                        new StringBuilder().append("响应code: ").append(result.getCode());
                        new StringBuilder().append("响应msg: ").append(result.getMsg());
                        new StringBuilder().append("isSuccess: ").append(result.isSuccess());
                        new StringBuilder().append("完整响应JSON: ").append(com.blankj.utilcode.util.GsonUtils.toJson(result));
                        
                        AppLog.dOnlyEvent(
                                "appName MindRec" + "reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/dict/getByCode reqProtol =" + " https"
                                        + " resCode=" + result.getCode() + " resMsg=" + result.getMsg());
                        if (result.isSuccess()) {
                            // As in bindEquipmentV4, a null list still counts as success and is
                            // passed on, so the listener receives a result whose data may be null.
                            List<AiModelBean> models = result.getData();
                            if (models != null) {
                                new StringBuilder().append("返回的模型列表大小: ").append(models.size());
                                for (int i = 0; i < models.size(); i++) {
                                    AiModelBean model = models.get(i);
                                    new StringBuilder().append("模型[").append(i).append("] JSON: ")
                                            .append(com.blankj.utilcode.util.GsonUtils.toJson(model));
                                    new StringBuilder().append("模型[").append(i).append("]: code=")
                                            .append(model.getCode()).append(", name=").append(model.getName())
                                            .append(", englishName=").append(model.getEnglishName());
                                }
                            } else {
                                android.util.Log.e("获取新模型调试", "返回的模型列表为null");
                            }
                            listener.onLoadSuccess(result, isDataFromCache);
                        } else {
                            // A non-success reply is logged with the real server code, but the
                            // listener still gets 1002 and the server's message.
                            android.util.Log.e("获取新模型调试", "请求失败: code=" + result.getCode() + ", msg=" + result.getMsg());
                            listener.onLoadError(1002, result.getMsg());
                            ErrorCodes.checkCodeException(result.getCode());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onDisposable(Disposable d) {
                        listener.addNetDisposable(d);
                    }
                });
    }


    /**
     * 解绑设备
     *
     * @param userId 用户ID
     * @param sn    设备序列号
     * @param listener  异步回调
     */
    public void unbindEquipment(String userId, String sn, LoadListener<String> listener) {
        // The user id and serial number are wrapped in an Unbind object, which becomes the request
        // payload; sn is also used after success to clear local state.
        UserInfo.Unbind bindParams = new UserInfo.Unbind(userId, sn);
        api.unbindEquipment(bindParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>("", false, false) {
                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent(
                                "appName = MindRec reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/user/unbindEquipment reqProtol =" + " https "
                                        + " resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        listener.onLoadError(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> result, boolean isDataFromCache) {
                        AppLog.dOnlyEvent(
                                "appName = MindRec reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =app/user/unbindEquipment reqProtol =" + " https "
                                        + " resCode=" + result.getCode() + " resMsg=" + result.getMsg());
                        // The local bind record for sn is cleared only when the server confirms
                        // the unbind, and before the listener is told, so onLoadSuccess already
                        // sees the cleared state; on any failure the record is kept.
                        if (result.isSuccess()) {
                            // 解绑成功后，清除本地记录的绑定记录
                            com.aldazo.vadiutor.utils.SPUtils.getInstance().clearBindDeviceRecord(sn);
                            listener.onLoadSuccess(result, isDataFromCache);
                        } else if (result.getCode() == 401) {
                            listener.onLoadError(401, result.getMsg());
                        } else {
                            // 其他错误：使用默认错误码
                            listener.onLoadError(1002, result.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onDisposable(Disposable d) {
                        listener.addNetDisposable(d);
                    }
                });
    }
}
