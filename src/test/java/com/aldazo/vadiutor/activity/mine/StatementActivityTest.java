package com.aldazo.vadiutor.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.DocUtils;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class StatementActivityTest {

    @Test
    public void thePrivacyPolicyPageLoadsTheDocumentUrl() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementActivity.class)
                .putExtra("isUserAgreement", 1).putExtra("url", DocUtils.getPrivacyPolicyPath());
        StatementActivity activity = Robolectric.buildActivity(StatementActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals(DocUtils.getPrivacyPolicyPath(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void traditionalChineseGetsTheTraditionalDocuments() {
        SPUtils.getInstance().putString("CURRENT_LANGUAGE", "zh_TW");
        assertTrue(DocUtils.getUserAgreementPath().endsWith("user_agreement_android_zh-Hant"));
        SPUtils.getInstance().putString("CURRENT_LANGUAGE", "zh");
        assertTrue(DocUtils.getUserAgreementPath().endsWith("user_agreement_android_zh-Hans"));
    }
}
