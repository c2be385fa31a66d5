/*
 * Stand-in for Apache Cordova's CordovaWebViewEngine: the Android WebView under a CordovaWebView.
 */
package org.apache.cordova;

import android.webkit.WebView;

public class CordovaWebViewEngine {

	private final WebView webView;

	CordovaWebViewEngine(WebView webView) {
		this.webView = webView;
	}

	public WebView getNativeWebView() {
		return webView;
	}

	public void goBack() {
		webView.goBack();
	}
}
