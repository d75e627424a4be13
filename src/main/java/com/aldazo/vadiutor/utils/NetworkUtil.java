/*
 * Sends JSON bodies by HTTP POST on one background thread and reports the outcome through
 * HttpRequestCallback. A per-URL flag in mNetRequestMap marks a request as in flight. A second
 * post to the same URL is dropped while that flag is true, and every path through the worker
 * clears it. Requests run one at a time in submission order, so a slow request delays the ones
 * queued behind it. isNetSystemUsable is a separate static check of the active network.
 */
package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * @Description: 网络请求工具类
 */
public class NetworkUtil {

    /**
     * The key is the full URL, and the value is true while a request to it is queued or running.
     * Entries are never removed, only set back to false.
     */
    private HashMap<String, Boolean> mNetRequestMap = new HashMap<>();
    private ExecutorService sSingleThreadExecutor;
    private static NetworkUtil sInstance;
    private boolean mIsPosting = false;

    private NetworkUtil() {
        sSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public static NetworkUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkUtil();
        }
        return sInstance;
    }

    public static boolean isNetSystemUsable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires the system-validated capability, so a connected network without verified
        // internet access counts as unusable, as does having no capabilities at all.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities != null) {
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            return false;
        }
    }

    private String readInputStreamToString(InputStream inputStream) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Reads in 1024-byte chunks until end of stream, then decodes with the platform
            // default charset.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
            return new String(outputStream.toByteArray());
        } catch (IOException e) {
            // "error" is not JSON, so the parse after a successful response throws. The catch then
            // clears the flag and reports the failure to the callback.
            return "error";
        }
    }

    public void postJsonData(final String urlPath, final JSONObject jsonData, HttpRequestCallback callback) {
        // 用于记录相同请求是否完成
        synchronized (mNetRequestMap) {
            // The check and the put happen under one lock, so two threads posting the same URL
            // cannot both pass.
            if (mNetRequestMap.containsKey(urlPath) && mNetRequestMap.getOrDefault(urlPath, false)) {
                return;
            }
            mNetRequestMap.put(urlPath, true);
        }
        submitRunnable(() -> {
            HttpURLConnection connection = null;
            try {
                String urlParameters = jsonData.toString();
                URL url = new URL(urlPath);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("accept", "application/json"); // 关键请求头
                if (!TextUtils.isEmpty(urlParameters)) {
                    connection.setRequestProperty("Content-Length", String.valueOf(urlParameters.getBytes().length));
                    OutputStream outputStream = connection.getOutputStream();
                    byte[] inputBytes = urlParameters.getBytes();
                    outputStream.write(inputBytes);
                    outputStream.flush();
                    outputStream.close();
                }

                //获取响应码
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String retStr = readInputStreamToString(connection.getInputStream());
                    // The flag is cleared before the callbacks run, so a callback may post to the
                    // same URL again without being dropped.
                    JSONObject responObj = new JSONObject(retStr);
                    connection.disconnect();
                    if (callback != null) {
                        clearRequestFlag(urlPath);
                        callback.onSendSuccess(responObj);
                        // The method name passed on is the text from the last slash onward, slash
                        // included; for a URL ending in /api/login it is "/login". If a callback
                        // throws here, the catch below calls onSendFail(-1) after success was
                        // already reported.
                        int methodIndex = urlPath.lastIndexOf("/");
                        callback.onSendSuccess(responObj, urlPath.substring(methodIndex));
                    }
                } else {
                    connection.disconnect();
                    if (callback != null) {
                        clearRequestFlag(urlPath);
                        callback.onSendFail(responseCode);
                    }
                }
            } catch (Exception e) {
                if (connection != null) {
                    connection.disconnect();
                }
                // Exceptions such as a timeout after 10 seconds, a malformed URL or an unparsable
                // body are all reported as -1.
                clearRequestFlag(urlPath);
                e.printStackTrace();
                if (callback != null) {
                    callback.onSendFail(-1);
                }
            }
            // Clears the flag on paths where no callback was given. Repeating it is harmless
            // because replace only changes a value that is still true.
            clearRequestFlag(urlPath);
        });
    }

    private void clearRequestFlag(String urlPath) {
        synchronized (mNetRequestMap) {
            // The three-argument replace changes the value only when it is currently true, and
            // does nothing for an unknown URL.
            mNetRequestMap.replace(urlPath, true, false);
        }
    }

    public void submitRunnable(Runnable runnable) {
        // Recreates the executor if it is absent; the constructor already sets it, so this only
        // runs if the field was cleared.
        if (sSingleThreadExecutor == null) {
            sSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        sSingleThreadExecutor.submit(runnable);
    }

    public interface HttpRequestCallback {
        void onSendSuccess(JSONObject responObj);
        void onSendSuccess(JSONObject responObj, String method);
        void onSendFail(int errorCode);
    }
}
