package com.aldazo.vadiutor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.base.BaseApplication;

/**
 * App version, dp to px, Wi-Fi switch-on, list spacing and the confirm button that follows an
 * edit field.
 */
public class Utils {

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(float dp) {
        return dip2px(BaseApplication.getInstance(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when Wi-Fi is on. Otherwise it is switched on (or, from Android 10, the system's Wi-Fi
     * panel is opened for the user) and false is returned; onEnabled runs once it was switched on
     * here.
     */
    @SuppressWarnings("deprecation")
    public static boolean ensureWifiEnabled(Activity activity, Runnable onEnabled) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) return false;
        if (wifi.isWifiEnabled()) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.startActivity(new Intent(Settings.Panel.ACTION_WIFI));
        } else if (wifi.setWifiEnabled(true) && onEnabled != null) {
            onEnabled.run();
        }
        return false;
    }

    /** The same spacing (8dp) around every cell of a grid with spanCount columns. */
    public static void addUnifyItemDecoration(RecyclerView recyclerView, int spanCount) {
        int space = dip2px(recyclerView.getContext(), 8);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int column = position % spanCount;
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                outRect.top = position < spanCount ? space : 0;
                outRect.bottom = space;
            }
        });
    }

    /** Enables confirm only while the edit field holds text other than spaces. */
    public static void setupTextWatcher(EditText editText, TextView confirm) {
        confirm.setEnabled(!TextUtils.isEmpty(editText.getText().toString().trim()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirm.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }
}
