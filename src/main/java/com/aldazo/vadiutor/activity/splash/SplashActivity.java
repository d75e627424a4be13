/*
 * Plays a splash GIF once, asks for privacy consent on first run, then routes to the main screen
 * or to login. initView calls LaunchUtils.deleteNoPathAllData on the record DAO, loads the GIF
 * into ivAnim with a single loop, and calls start once the drawable is ready. start shows
 * PrivacyDialog, or, when consent is already stored, starts statistics and the animation.
 * goMainOrLogin is posted on the shared main-thread handler both one second after playback starts
 * and when the last frame is drawn. finish and onDestroy stop the GIF and clear that handler so no
 * late post runs.
 */
package com.aldazo.vadiutor.activity.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.StatusBarUtils;
import com.aldazo.vadiutor.utils.ToastUtil;
import com.aldazo.vadiutor.utils.fbstatics.StatisticManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import java.util.UUID;



import unnamed.ActivitySplashBinding;
import unnamed.NetworkUtils;

import unnamed.PrivacyDialog;

import unnamed.Analytics;
import androidx.annotation.NonNull;
import com.bumptech.glide.request.target.SimpleTarget;
import androidx.annotation.Nullable;

/**
 * app引导页
 *
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding> implements LoginContract.CodeRefreshView {

    /**
     * Set when the GIF is ready and cleared on load clear, finish and destroy, so every use checks
     * it for null.
     */
    public com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable;
    /**
     * Carries the delayed navigation posts; removeCallbacksAndMessages(null) cancels every pending
     * goMainOrLogin at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarDark(this, false);
    }

    @Override
    public void loadFail() {

    }

    @Override
    public void initView() {
        super.initView();
        // Runs on every launch, before the GIF is requested; the lambda is a no-op completion
        // callback.
        LaunchUtils.INSTANCE.deleteNoPathAllData(MyApp.getInst().getRecordDao(), () -> null);

        com.bumptech.glide.Glide.with(this)
                .asGif()
                .load(R.drawable.gif_splash)
                .addListener(new com.bumptech.glide.request.RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull com.bumptech.glide.load.resource.gif.GifDrawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super com.bumptech.glide.load.resource.gif.GifDrawable> transition) {
                        binding.ivAnim.setImageDrawable(resource);
                        // With one loop the GIF halts on its final frame, which the callback below
                        // detects.
                        resource.setLoopCount(1);
                        gifDrawable = resource;
                        // Replacing the callback routes redraw requests here instead of to the
                        // ImageView, which is why the view is invalidated by hand.
                        gifDrawable.setCallback(new Drawable.Callback() {
                            @Override
                            public void invalidateDrawable(@NonNull Drawable who) {
                                try {
                                    binding.ivAnim.invalidate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (gifDrawable == null) return;
                                // 播放到最后一帧后跳转
                                if (gifDrawable.getFrameIndex() == gifDrawable.getFrameCount() - 1) {
                                    // Clearing first drops the one-second post and any earlier
                                    // last-frame post, so only the newest is queued; a 30-frame
                                    // GIF triggers this when frame index 29 is drawn.
                                    handler.removeCallbacksAndMessages(null);
                                    handler.postDelayed(SplashActivity.this::goMainOrLogin, 50);
                                }
                            }

                            @Override
                            public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

                            }

                            @Override
                            public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

                            }
                        });
                        // Consent and playback start only after the GIF is ready, so if the load
                        // fails start is never called.
                        start();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Dropping the reference keeps the last-frame check and the stop calls
                        // away from a drawable that was cleared.
                        gifDrawable = null;
                    }
                });
    }

    private void start() {
        // Consent defaults to false, so a first launch always shows the dialog.
        boolean agreePrivacy = SPUtils.getInstance().getBoolean("KEY_DEVICE_PRIVACY_POLICY", false);


        if (!agreePrivacy) {
            showDialog();
        } else {
            initStatistics();
            showAnim();
        }
    }

    private void showDialog() {
        new PrivacyDialog(this, new PrivacyDialog.Listener() {
            @Override
            public void onAgree() {
                SPUtils.getInstance().putBoolean("KEY_DEVICE_PRIVACY_POLICY", true);
                // An existing KEY_UID is kept; a random UUID is generated only when none is
                // stored, such as on the first agreement.
                String uid = SPUtils.getInstance().getString("KEY_UID");
                if (TextUtils.isEmpty(uid)) {
                    uid = UUID.randomUUID().toString();
                }
                SPUtils.getInstance().putString("KEY_UID", uid);
                // Statistics start only after consent, in both this path and the stored-consent
                // path in start.
                initStatistics();
                showAnim();
            }

            @Override
            public void onDisagree() {
                // Declining closes the splash without navigating anywhere.
                finish();
            }
        }).show();
    }

    /**
     * Navigation runs at whichever comes first: for a two-second GIF the one-second post fires and
     * finish then clears the handler; for a half-second GIF the last-frame post replaces it and
     * navigation follows about 50 ms after the end.
     */
    private void showAnim() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
        if (handler != null) {
            handler.postDelayed(SplashActivity.this::goMainOrLogin, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化统计
     */
    private void initStatistics() {
        StatisticManager statisticManager = StatisticManager.getInstance();
        statisticManager.setStatistics(Analytics.getInstance());
        statisticManager.init(this);
    }

    @Override
    public void onDestroy() {
        // Repeats the cleanup in finish for destruction that does not pass through finish.
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        gifDrawable = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        gifDrawable = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    /**
     * 有本地token时，有网络走首页，无网络提示；无本地token走登录页
     */
    private void goMainOrLogin() {
        // With a token but no network, only a toast appears and nothing else is queued, so the
        // splash stays open.
        String token = SPUtils.getInstance().getString("KEY_TOKEN");
        if (!token.isEmpty()) {
            //表示本地有token,判断网络
            int netWorkState = NetworkUtils.getNetWorkState(SplashActivity.this);
            //-1 表示无网络
            if (netWorkState != -1) {
                toMainActivity();
            } else {
                //无网络,显示无网络，不跳转
                ToastUtil.showToastShort(R.string.net_no_network_exception);
            }
        } else {
            //表示本地无token，走登录页,跳转登录页
            toLoginActivity();
        }
    }

    /**
     * Both exits set the AI flag to true and blank the stored classic address and name, then
     * finish so Back does not return here.
     */
    private void toLoginActivity() {
        //先存本地支持AI
        SPUtils.getInstance().putBoolean("SP_KEY_SUPPORT_AI", true);
        SPUtils.getInstance().putString("SP_KEY_CLASSIC_ADDRESS", "");
        SPUtils.getInstance().putString("SP_KEY_CLASSIC_NAME", "");
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void toMainActivity() {
        //先存本地支持AI
        SPUtils.getInstance().putBoolean("SP_KEY_SUPPORT_AI", true);
        SPUtils.getInstance().putString("SP_KEY_CLASSIC_ADDRESS", "");
        SPUtils.getInstance().putString("SP_KEY_CLASSIC_NAME", "");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public ActivitySplashBinding getViewBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setDataSuccess(String bean, boolean isCache, boolean loadMore) {
        // Only sets the tourist-registration flag; the bean and the cache and load-more flags are
        // ignored.
        SPUtils.getInstance().putBoolean("SP_KEY_REGISTER_TOURIST", true);
    }
}
