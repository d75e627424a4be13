/*
 * Gives subclass activities a fixed start-up sequence. onCreate removes the title bar, applies any
 * language chosen in shared preferences to the resources, runs the platform onCreate, and installs
 * the subclass's view binding as the content view. It then calls the hooks in the order
 * initVariables, initView(Bundle), initView(), initData. The binding field is set in onCreate and
 * cleared in onDestroy, so subclasses can read it only between those two calls.
 */
package com.velratia.pay.base;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;



/**
 * BaseActivity - 简化的 Activity 基类
 * 
 * 职责：
 * 1. 处理语言设置
 * 2. 初始化 androidx.viewbinding.ViewBinding
 * 3. 管理生命周期
 * 4. 提供模板方法供子类实现
 * 
 * @param <T> androidx.viewbinding.ViewBinding 类型
 */
public abstract class BaseActivity<T extends androidx.viewbinding.ViewBinding> extends AppCompatActivity {
    
    /**
     * androidx.viewbinding.ViewBinding 实例
     */
    protected T binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 请求无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 应用语言设置
        applyLanguage();
        
        // The locale is changed before the platform onCreate and before setContentView, so views
        // created afterwards resolve resources in the chosen language.
        super.onCreate(savedInstanceState);

        // 获取 androidx.viewbinding.ViewBinding 实例
        binding = getViewBinding();
        // A subclass that returns null from getViewBinding gets no content view here and has to
        // set one itself; binding then stays null in all of its hooks.
        if (binding != null) {
            setContentView(binding.getRoot());
        }
        
        // 初始化变量和视图
        initVariables();
        // Both initView overloads run, the Bundle one first; savedInstanceState is null on a fresh
        // start and non-null when the activity is being recreated.
        initView(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 应用语言设置
     */
    private void applyLanguage() {
        // If no IS_FOLLOW_SYSTEM value is stored, the default true leaves the system locale
        // untouched.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "sp_classic_public_gp",
                MODE_PRIVATE
        );
        
        boolean isFollowSystem = sharedPreferences.getBoolean(
                "IS_FOLLOW_SYSTEM",
                true
        );
        
        if (!isFollowSystem) {
            // 非跟随系统时，应用指定语言
            String language = sharedPreferences.getString(
                    "CURRENT_LANGUAGE",
                    ""
            );
            String country = sharedPreferences.getString(
                    "CURRENT_COUNTRY",
                    ""
            );
            
            // An empty or missing language leaves the configuration as it is. An empty country
            // gives a language-only locale, while language "fr" with country "CA" gives fr_CA.
            if (!language.isEmpty()) {
                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                
                // 处理繁体中文
                if ("zh_TW".equals(language)) {
                    // A stored language of exactly "zh_TW" maps to Locale.TAIWAN, and the stored
                    // country is ignored.
                    configuration.locale = Locale.TAIWAN;
                } else {
                    configuration.locale = new Locale(language, country);
                }
                
                configuration.setLocale(configuration.locale);
                // The configuration taken from getResources() is changed in place and then written
                // back together with the current display metrics.
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }
    
    /**
     * 获取 androidx.viewbinding.ViewBinding 实例
     * 
     * 子类必须实现此方法，返回对应的 androidx.viewbinding.ViewBinding 实例；返回 null 时不设置内容视图
     * 
     * @return androidx.viewbinding.ViewBinding 实例
     */
    public abstract T getViewBinding();
    
    /**
     * 初始化变量
     * 
     * 在此方法中初始化成员变量、获取 Intent 数据等
     */
    public void initVariables() {
        // 默认空实现，子类按需重写
    }
    
    /**
     * 初始化视图（带参数）
     * 
     * @param savedInstanceState 保存的实例状态
     */
    public void initView(Bundle savedInstanceState) {
        // 默认空实现，子类按需重写
    }
    
    /**
     * 初始化视图
     * 
     * 在此方法中绑定事件监听器等
     */
    public void initView() {
        // 默认空实现，子类按需重写
    }
    
    /**
     * 初始化数据
     * 
     * 在此方法中加载数据、调用接口等
     */
    public void initData() {
        // 默认空实现，子类按需重写
    }

    public void initFrom() {
        // 默认空实现，子类按需重写
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing binding after super.onDestroy drops this activity's reference to its view tree;
        // any code that runs later sees null.
        binding = null;
    }
}
