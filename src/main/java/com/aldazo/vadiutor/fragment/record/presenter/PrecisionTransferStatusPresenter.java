/*
 * Tracks a recording's server-side processing by polling. getTransSummary starts getTrans, which
 * asks for the transcript status again every 3 seconds while it is 10 or 15. Once the transcript
 * is finished, getTrans publishes a PrecisionTransferEvent to NotificationCenter and the optional
 * listener. Statuses 16, 20 and 40 then chain into getSummary, which polls the same way and
 * publishes a second event marked fromSummary. Request errors end polling and reach the view's
 * loadFail. A lazily built main-looper Handler can schedule the same two calls by message kind;
 * upload, re-commit and summary retry are passed straight to the model.
 */
package com.aldazo.vadiutor.fragment.record.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel;
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract;
import com.aldazo.vadiutor.fragment.record.model.PrecisionTransferStatusModel;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.notification.NotificationCenter;

import io.reactivex.disposables.Disposable;

import unnamed.PrecisionTransferEvent;
import unnamed.AppLog;
import unnamed.ApiConfig;

import unnamed.LoadListener;
import unnamed.BaseResponse;
import kotlin.jvm.functions.Function1;

import androidx.annotation.NonNull;

public class PrecisionTransferStatusPresenter implements PrecisionTransferStatusContract.PrecisionTransferPresenter{

    private static final String TAG = "PrecisionTransferStatusPresenter";
    /**
     * GET_TRANS and GET_SUMMARY are Handler message kinds, a separate space from the status codes
     * below, even though 10 and 20 reappear there as TRANS_COMMITED and SUMMARY_SUCCESS_CODE.
     */
    public static final int GET_TRANS = 10;
    public static final int GET_SUMMARY = 20;
    /**
     * Status codes come from getTranscriptStatus(), and getTrans and getSummary read them
     * differently: for example, 16 ends transcript polling but keeps summary polling going.
     */
    public static final int TRANS_COMMITED = 10;
    public static final int TRANS_TRANSING = 15;
    public static final int TRANS_SUCCESS_CODE1 = 16;
    public static final int TRANS_FAILED_CODE = 17;
    public static final int SUMMARY_SUCCESS_CODE = 20;
    public static final int SUMMARY_FAILED_CODE = 40;

    /**
     * Does all the network work; this class only interprets the returned status and decides what
     * to request next.
     */
    private final PrecisionTransferStatusModel mModel;
    /**
     * Null when the no-arg constructor is used, so every view call below is guarded.
     */
    private PrecisionTransferStatusContract.PrecisionTransferView mPrecisionTransferView;
    private int mId;
    /**
     * Created lazily by initHandler and reset to null by either release method, so the next
     * scheduling call builds a fresh one.
     */
    private Handler mHandler=null;

    private Context context ;

    public PrecisionTransferStatusPresenter() {
        this(null, null);
    }

    public PrecisionTransferStatusPresenter(PrecisionTransferStatusContract.PrecisionTransferView view, Context context){
        mPrecisionTransferView = view;
        mModel = new PrecisionTransferStatusModel();
        this.context = context;
    }

    /**
     * One transcript status request; its callback either finishes through PrecisionResultHandler
     * or queues another request 3 s later, so repeated calls form a poll with no count limit.
     */
    private void getTrans(int recordingId,String realName,  OnTransSummaryListener listener) {
        mModel.getTransData(
                recordingId,
                realName,
                new LoadListener<PrecisionTransferData>() {
                    @Override
                    public void onLoadSuccess(BaseResponse<PrecisionTransferData> result, boolean fromCache) {
                        // A null response, or one where isSuccess() is false, ends the poll
                        // silently: no event, no retry and no loadFail.
                        if (result == null) {
                            return;
                        }
                        if (result.isSuccess()){
                            // Statuses 16, 40 and 20 count as a finished transcript and lead on to
                            // the summary, 17 is published without a summary, 10 and 15 poll
                            // again, and any other value stops with nothing published.
                            switch (result.getData().getTranscriptStatus()) {
                                case TRANS_SUCCESS_CODE1://转写完成
                                    // Each terminal branch logs the host, endpoint and response
                                    // code and message before handling; polling branches log
                                    // nothing.
                                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                                            + " reqUrl =v2/ai/transcript/detail reqProtol = https  resCode="
                                            + result.getCode() + " resMsg=" + result.getMsg());
                                    PrecisionResultHandler(result,realName,listener ,true ,recordingId);
                                    break;
                                case TRANS_FAILED_CODE://转写失败
                                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                                            + " reqUrl =v2/ai/transcript/detail reqProtol = https  resCode="
                                            + result.getCode() + " resMsg=" + result.getMsg());
                                    // With trans=false the failed transcript is still published,
                                    // but no summary request follows.
                                    PrecisionResultHandler(result , realName ,listener,false ,recordingId);
                                    break;
                case SUMMARY_FAILED_CODE://总结失败后转写成功
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                            + " reqUrl =v2/ai/transcript/detail reqProtol = https  resCode="
                            + result.getCode() + " resMsg=" + result.getMsg());
                    PrecisionResultHandler(result,realName,listener ,true ,recordingId);
                    break;
                case TRANS_COMMITED:
                case TRANS_TRANSING://转写中
                    // Example: status 15 at 0 s queues another getTrans at about 3 s; if that
                    // returns 16, the event is published and getSummary starts at once.
                    LaunchUtils.INSTANCE.launchOnThreadWithJava(() -> {
                        startGetTrans(PrecisionTransferStatusPresenter.this, recordingId, realName, listener);
                        return null;
                    }, 3000);
                    break;
                case SUMMARY_SUCCESS_CODE://总结成功后直接成功
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                            + " reqUrl =v2/ai/transcript/detail reqProtol = https  resCode="
                            + result.getCode() + " resMsg=" + result.getMsg());
                    PrecisionResultHandler(result,realName,listener ,true ,recordingId);
                    break;
                default:
                    break;
                }
                        }
                    }

                    @Override
                    public void onLoadError(int code, String msg) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                                + " reqUrl =v2/ai/transcript/detail reqProtol = https  resCode=" + code
                                + " resMsg=" + msg);
                        // Errors are not retried. Like addNetDisposable, this call checks the
                        // view for null.
                        if (mPrecisionTransferView != null) {
                            mPrecisionTransferView.loadFail(code ,msg);
                        }
                    }

                    @Override
                    public void addNetDisposable(Disposable disposable) {
                        if (mPrecisionTransferView != null) {
                            mPrecisionTransferView.addNetDisposable(disposable);
                        }
                    }
                });
    }

    // Stops polling, publishes the result and optionally continues with the summary
    private void PrecisionResultHandler(BaseResponse<PrecisionTransferData> result , String realName,OnTransSummaryListener listener ,Boolean trans ,int recordingId) {
        releaseGetTrans();
        // The event carries the whole response plus realName and recordingId; NotificationCenter
        // subscribers get it first, then the caller's listener.
        PrecisionTransferEvent event = new PrecisionTransferEvent(true, realName, 0,recordingId ,result);
        NotificationCenter.defaultCenter().publish(event);
        if (listener != null) {
            listener.onResponse(event);
        }
        // The summary is requested immediately with the same listener, so that listener is called
        // a second time when the summary finishes.
        if (trans){
            getSummary(recordingId ,realName ,listener);
        }
    }

    /**
     * Schedules one getTrans (GET_TRANS) or getSummary (GET_SUMMARY) call after delay ms; removing
     * pending messages of the same kind first keeps at most one queued call of each kind.
     */
    private void getTransOrSummary(int recordingId,String realName,  OnTransSummaryListener listener, long delay, int what) {

        initHandler();
        mHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        // A Message offers two int slots and one object slot, so realName and listener travel
        // together in TempObj while recordingId rides in arg1.
        msg.obj = new TempObj(realName, listener);
        msg.arg1 = recordingId;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    private void initHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so calls dispatched from here start on the UI thread.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // A wrong msg.obj type or any exception from the model call is printed and
                    // swallowed, and nothing is rescheduled.
                    try {
                        TempObj tempObj = (TempObj) msg.obj;
                        switch (msg.what) {
                            case GET_TRANS:
                                getTrans(msg.arg1,tempObj.realName, tempObj.listener);
                                break;
                            case GET_SUMMARY:
                                getSummary(msg.arg1 , tempObj.realName, tempObj.listener);
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            ;
        }
    }
    public class TempObj {
        public String realName;
        public OnTransSummaryListener listener;

        public TempObj(String outName, OnTransSummaryListener listener) {
            this.realName = outName;
            this.listener = listener;
        }
    }
    /**
     * Static accessors that reach this instance's view and getTrans from outside the instance;
     * getView returns null for an instance built with the no-arg constructor.
     */
    public static PrecisionTransferStatusContract.PrecisionTransferView getView(PrecisionTransferStatusPresenter instance) {
        return instance.mPrecisionTransferView;
    }

    public static void startGetTrans(PrecisionTransferStatusPresenter instance,int recordingId, String realName, OnTransSummaryListener listener) {
        instance.getTrans(recordingId,realName, listener);
    }

    /**
     * Hands every argument unchanged, in the same order, to the model's uploadRecordFile.
     */
    public void createPrecision(boolean supportSummary,int id,
                                String identify,
                                String alias,
                                String focusDeviceMac,
                                String outPcmPath,
                                int recordSource,
                                String language,
                                String language_en,
                                int cv ,
                                Function1<? super PrecisionTransferEvent, kotlin.Unit> resultJsonConsumer,
                                kotlin.jvm.functions.Function0<kotlin.Unit> failHandler)
    {
        mModel.uploadRecordFile(supportSummary,id, identify, alias, focusDeviceMac, outPcmPath, recordSource,language,language_en,cv,resultJsonConsumer, failHandler);
    }

    /**
     * Polls the summary the way getTrans polls the transcript, but here 16 means the summary is
     * still running, and every status other than 15 or 16 (including 10 and 17) ends the poll
     * through SummaryResultHandler.
     */
    public void getSummary(int id,String outName,OnTransSummaryListener listener) {

        mModel.getSummaryData(
            id,
            outName,
            new LoadListener<PrecisionTransferData>() {
                @Override
                public void onLoadSuccess(BaseResponse<PrecisionTransferData> result, boolean fromCache) {
                    if (result == null) {
                        return;
                    }
                    if (result.isSuccess()){
                        switch (result.getData().getTranscriptStatus()) {
                            case TRANS_SUCCESS_CODE1:
                            case TRANS_TRANSING://总结中
                                // Uses the same fixed 3 s interval as transcript polling, again
                                // with no cap on attempts.
                                LaunchUtils.INSTANCE.launchOnThreadWithJava(() -> {
                                    getSummary(id ,outName,listener);
                                    return null;
                                }, 3 * 1000);
                                break;
                            case SUMMARY_SUCCESS_CODE://总结成功
                                AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =v2/ai/transcript/summary reqProtol = https  resCode="
                                        + result.getCode() + " resMsg=" + result.getMsg());
                                SummaryResultHandler(result ,outName ,listener ,id);
                                break;
                            // 40 falls through to default, so failure and unknown statuses are
                            // handled exactly like success; subscribers must inspect the response
                            // to tell them apart.
                            case SUMMARY_FAILED_CODE://总结失败
                            default:
                                AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                                        + " reqUrl =v2/ai/transcript/summary reqProtol = https  resCode="
                                        + result.getCode() + " resMsg=" + result.getMsg());
                                SummaryResultHandler(result ,outName ,listener ,id);
                                break;

                        }
                    }

                }

                @Override
                public void onLoadError(int code, String msg) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API
                            + " reqUrl =v2/ai/transcript/summary reqProtol = https  resCode=" + code
                            + " resMsg=" + msg);
                    // A transport error ends summary polling; the view, if present, gets the code
                    // and message.
                    if (mPrecisionTransferView != null) {
                        mPrecisionTransferView.loadFail(code ,msg);
                    }
                }

                @Override
                public void addNetDisposable(Disposable disposable) {
                    if (mPrecisionTransferView != null) {
                        mPrecisionTransferView.addNetDisposable(disposable);
                    }

                }
            }
        );
    }

    /**
     * Like PrecisionResultHandler but never chains further, and it sets fromSummary so subscribers
     * can tell this event from the transcript one.
     */
    private void SummaryResultHandler(BaseResponse<PrecisionTransferData> result, String realName, OnTransSummaryListener listener, int recordingId){
        releaseGetSummary();
        PrecisionTransferEvent event = new PrecisionTransferEvent(true, realName, 0,recordingId ,result);
        event.fromSummary = true;
        NotificationCenter.defaultCenter().publish(event);
        if (listener != null) {
            listener.onResponse(event);
        }
    }
    /**
     * Starts transcript polling at once; the summary poll follows automatically for statuses 16,
     * 20 and 40.
     */
    public void getTransSummary(int id ,String name, OnTransSummaryListener listener){
        getTrans(id,name, listener);
    }

    public void reTranscript(boolean supportSummary,int id,
                             String identify,
                             String alias,
                             String focusDeviceMac,
                             String outPcmPath,
                             int recordSource,
                             String language,
                             String language_en,
                             int cv ,
                             Function1<? super PrecisionTransferEvent, kotlin.Unit> resultJsonConsumer,
                             kotlin.jvm.functions.Function0<kotlin.Unit> failHandler) {
        // retryCommit receives id, identify, language, cv, focusDeviceMac and resultJsonConsumer
        // in that order, which differs from this method's parameter order.
        mModel.retryCommit(id , identify ,language,cv,focusDeviceMac,resultJsonConsumer );
    }

    @Override
    public void refreshData(int id) {
        // Only stores the id; the polling methods take their recording id as an argument instead.
        mId = id;
    }
    /**
     * Cancels queued GET_SUMMARY messages and drops the Handler, so initHandler builds a new one
     * on next use.
     */
    public void releaseGetSummary() {
        if (mHandler != null) {
            mHandler.removeMessages(GET_SUMMARY);
            mHandler = null;
        }

    }
    /**
     * Counterpart for GET_TRANS; both release methods reset the same shared Handler.
     */
    public void releaseGetTrans() {
        if (mHandler != null) {
            mHandler.removeMessages(GET_TRANS);
            mHandler = null;
        }

    }



    /**
     * 再次总结
     */

    public void retrySummaryAgain(int recordingId, String outName, String language, String type ,Function1<? super PrecisionTransferEvent, kotlin.Unit> onFail){
        // Passes onFail as the only callback to the model's retrySummaryAgain.
        mModel.retrySummaryAgain(recordingId,outName,language, type ,onFail);
    }

    /**
     * After a successful upload and commit: polls the transcript and summary of the committed
     * recording and hands each result to the detail screen's view model (on the main thread).
     */
    public void transcriptionResult(PrecisionTransferEvent event, RecordDBMessage record, FileDetailViewModel viewModel) {
        // Even with zero delay, startTranscription is dispatched through LaunchUtils rather than
        // called inline.
        LaunchUtils.INSTANCE.launchOnThreadWithJava(() -> {
            viewModel.startTranscription(event);
            return null;
        }, 0);
    }

    /**
     * Called once per finished stage: after the transcript and, when a summary follows, again for
     * the event with fromSummary set.
     */
    public interface OnTransSummaryListener {
        void onResponse(PrecisionTransferEvent event);
    }
}
