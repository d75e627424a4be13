package com.aldazo.vadiutor.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.room.RoomDatabase;
import androidx.viewbinding.ViewBinding;

import com.aldazo.vadiutor.bean.ai.TransLanguageData;
import com.aldazo.vadiutor.fragment.press.SelectTransActivity;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;

import java.io.File;

/**
 * A speech translation screen: the database its results go to, the language pair it translates
 * between (kept in the settings under getSpKeyFrom/getSpKeyTo, chosen in SelectTransActivity), and
 * which side spoke last (type: phoneType for the source language, earType for the target).
 */
public abstract class BaseAsrActivity<VB extends ViewBinding, DB extends RoomDatabase> extends BaseActivity<VB> {
    public static final int phoneType = 1;
    public static final int earType = 2;

    protected DB database;
    public TransLanguageData fromLanguageData;
    public TransLanguageData toLanguageData;
    public int type = phoneType;

    public abstract DB getDatabase();

    public abstract boolean checkAndRequestPermissions();

    public abstract String getSpKeyFrom();

    public abstract String getSpKeyTo();

    /** Called with an audio file once it is loaded; nothing to do here. */
    public void loadAudioListSuccess(File file) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView (run by BaseActivity.onCreate) already reads the database.
        database = getDatabase();
        super.onCreate(savedInstanceState);
    }

    public void initFromLanguageView(TransLanguageData fromLanguageData) {
        this.fromLanguageData = fromLanguageData;
    }

    public void initToLanguageView(TransLanguageData toLanguageData) {
        this.toLanguageData = toLanguageData;
    }

    /** Swaps the pair and stores it. */
    public void exchangeLanguage() {
        TransLanguageData from = fromLanguageData;
        fromLanguageData = toLanguageData;
        toLanguageData = from;
        SPUtils.getInstance().putString(getSpKeyFrom(), TransLanguageData.toJson(fromLanguageData));
        SPUtils.getInstance().putString(getSpKeyTo(), TransLanguageData.toJson(toLanguageData));
    }

    /**
     * Opens the language picker for one side (selectType 1 = source, 2 = target); the choice is
     * stored under this screen's keys and read back in onResume.
     */
    public void startSelectTransActivity(String title, String otherTitle, int selectType, int actionType) {
        Intent intent = new Intent(this, SelectTransActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_other_title", otherTitle);
        bundle.putInt("key_type", selectType);
        bundle.putInt("key_action_type", actionType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TransLanguageData from = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString(getSpKeyFrom()));
        if (from != null) initFromLanguageView(from);
        TransLanguageData to = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString(getSpKeyTo()));
        if (to != null) initToLanguageView(to);
    }
}
