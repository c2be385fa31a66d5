/*
 * Holds share details sent by page scripts. MainActivity exposes one instance to its web view, and
 * each call to registerShare overwrites the stored title, text, link and image.
 */
package com.renrarix.app.fxgj;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class RenrarixBridge {
    public Context context;
    public String title;
    String content, url, img;

    RenrarixBridge(Context context) {
        this.context = context;
    }
    
    /**
     * Called by page scripts on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void registerShare(String title, String content, String url,
                              String img) throws JSONException, IllegalAccessException {
        this.title = title;
        this.content = content;
        this.url = url;
        this.img = img;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void config(JSONObject conf) throws JSONException, IllegalAccessException {
        
    }
}
