/*
 * Lists every Language value in a vertical RecyclerView and, when one is tapped, switches the app
 * to it and relaunches. Switching drops the pen connection, stores the new language through
 * LanguageUtil, starts SplashActivity in a fresh task, and then ends this process. The app
 * therefore comes back up from the splash screen rather than resuming any screen of the old
 * process.
 */
package com.aldazo.vadiutor.activity.mine;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.splash.SplashActivity;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.utils.LanguageUtil;
import com.aldazo.vadiutor.utils.StatusBarUtils;

import unnamed.ActivityLanguageBinding;
import unnamed.LanguageSelectAdapter;

public class LanguageActivity extends BaseActivity<ActivityLanguageBinding> {

    @Override
    public ActivityLanguageBinding getViewBinding() {
        return ActivityLanguageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarDark(this, false);
        // LanguageUtil.setLanguage is called with this activity before the title string is set
        // below.
        LanguageUtil.setLanguage(this, "LanguageActivity");
        binding.titleBar.setTitle(R.string.common_language_settings, this);
        binding.titleBar.hideBottomLine();
        // The adapter and the click handler share this one array, so a clicked position indexes
        // the same Language the row at that position shows.
        Language[] languageArray = new Language[Language.values().length];
        System.arraycopy(Language.values(), 0, languageArray, 0, Language.values().length);
        LanguageSelectAdapter languageSelectAdapter = new LanguageSelectAdapter(this);
        languageSelectAdapter.setData(languageArray);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.rvSelectLanguage.setLayoutManager(manager);
        binding.rvSelectLanguage.setAdapter(languageSelectAdapter);
        languageSelectAdapter.setOnItemClickListener(position -> {
            updateLanguage(languageArray[position]);
        });

    }

    /**
     * The loop looks for the value whose code equals the tag's code; since tag itself comes from
     * Language.values(), the match is tag, and languageStr ends up as tag's own code.
     */
    private void updateLanguage(Language tag) {
        // The pen connection is dropped first, with the string "language", before anything below
        // ends the process.
        RecordPenManager.inst.disconnectPen(true, "language");
        String languageStr = null;
        for (Language item : Language.values()) {
            if (tag.getCode().equals(item.getCode())) {
                languageStr = item.getCode();
                break;
            }
        }
        LanguageUtil.changeLanguage(this, languageStr, "");
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the splash
        // screen becomes the only entry in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        // The splash launch is requested before the process is killed, so no in-memory state of
        // this process carries over to the relaunched app.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarDark(this, false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        StatusBarUtils.setStatusBarDark(this, false);
    }
}
