/*
 * Runs JavaScript in a WebView to capture the page's mind map as an image and to read its data and
 * SVG size. Results reach Java either through evaluateJavascript callbacks, which receive the
 * script's return value JSON-encoded, or through the page's AndroidInterface bridge object.
 */
package com.aldazo.vadiutor.fragment.record;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public class MindMapManager {
    /**
     * Calls on this WebView must be made from the UI thread, which is also where the callbacks
     * run.
     */
    private WebView webView;

    public MindMapManager(WebView webView) {
        this.webView = webView;
    }

    /**
     * The script hides the toolbar and waits 100 ms. It then renders #moduleCont at 4x scale on
     * white and restores the toolbar on success or failure. It passes a PNG data URL to
     * AndroidInterface.onScreenshotCaptured, or nothing on failure.
     */
    public void captureMindMapScreenshot() {
        String js = "(function() {" +
                "  const toolbar = document.querySelector('.mm-toolbar');" +
                "  const toolbarDisplay = toolbar ? toolbar.style.display : '';" +
                "  if (toolbar) toolbar.style.display = 'none';" +
                "  " +
                "  new Promise((resolve) => {" +
                "    setTimeout(() => {" +
                "      html2canvas(document.getElementById('moduleCont'), {" +
                "        scale: 4," +
                "        useCORS: true," +
                "        backgroundColor: '#ffffff'" +
                "      }).then(canvas => {" +
                "        if (toolbar) toolbar.style.display = toolbarDisplay;" +
                "        resolve(canvas.toDataURL('image/png'));" +
                "      }).catch(error => {" +
                "        if (toolbar) toolbar.style.display = toolbarDisplay;" +
                "        resolve(null);" +
                "      });" +
                "    }, 100);" +
                "  }).then((data) => {" +
                "    if (data) AndroidInterface.onScreenshotCaptured(data);" +
                "  });" +
                "})()";

        // The script's outer function returns nothing, so this callback receives the string "null"
        // and the screenshot arrives through the script's own AndroidInterface call instead.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String imageData) {
                if (imageData != null && !imageData.equals("null")) {
                    webView.evaluateJavascript("AndroidInterface.onScreenshotCaptured('" + imageData + "');", null);
                }
            }
        });
    }

    public void getMindMapData() {
        // Receives getMdData's result encoded as JSON text, or "null" if it returns nothing.
        webView.evaluateJavascript("window.myMindMap.getMdData();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String data = "获取到的数据: " + value;
            }
        });
    }

    public void getMindMapDimensions() {
        // The size script runs only inside this callback, so it executes after getMdData has
        // completed.
        webView.evaluateJavascript("window.myMindMap.getMdData();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // For a bounding box 800 wide and 400 high this returns
                // {"width":800,"height":400,"aspectRatio":2}; a zero height gives Infinity, which
                // JSON.stringify writes as null.
                webView.evaluateJavascript("(function() {" +
                        "  const svg = document.querySelector('#mapBox svg');" +
                        "  if (svg) {" +
                        "    const bbox = svg.getBBox();" +
                        "    return JSON.stringify({" +
                        "      width: bbox.width," +
                        "      height: bbox.height," +
                        "      aspectRatio: bbox.width / bbox.height" +
                        "    });" +
                        "  }" +
                        "  return null;" +
                        "})()", new ValueCallback<String>() {
                    // dimensionResult holds the script's returned string JSON-encoded a second
                    // time, so it is quoted and escaped, or "null" when no SVG is found.
                    @Override
                    public void onReceiveValue(String dimensionResult) {
                        String result = "尺寸信息: " + dimensionResult;
                    }
                });
            }
        });
    }
}
