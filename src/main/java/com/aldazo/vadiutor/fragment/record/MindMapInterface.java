/*
 * Receives calls from WebView JavaScript and turns a screenshot data URL into a Bitmap by
 * stripping the header, Base64-decoding the rest and decoding the image bytes.
 */
package com.aldazo.vadiutor.fragment.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.JavascriptInterface;

public class MindMapInterface {

    private void saveBitmapToFile(Bitmap bitmap) {
    }

    private void saveImageToFile(String base64Data) {
        try {
            // Keeps the text after the first comma, so a "data:image/png;base64,..." URL gives its
            // payload; input with no comma throws, and the exception is caught below.
            String pureBase64 = base64Data.split(",")[1];
            byte[] decodedBytes = Base64.decode(pureBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            saveBitmapToFile(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onMindMapReady(String mindMapData) {
    }

    /**
     * Exposed to page scripts once the object is registered on a WebView; the bridge calls it off
     * the UI thread.
     */
    @JavascriptInterface
    public void onScreenshotCaptured(String imageData) {
        saveImageToFile(imageData);
    }
}
