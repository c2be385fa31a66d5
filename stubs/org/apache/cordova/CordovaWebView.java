/*
 * Stand-in for Apache Cordova's CordovaWebView: the page's web view, with JavaScript on, its title
 * and progress shown on the activity's toolbar and progress bar, and the plugin bridge exposed to
 * the page as _cordovaNative.
 */
package org.apache.cordova;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class CordovaWebView {

	private final CordovaActivity activity;
	private final PluginManager pluginManager;
	private final CordovaWebViewEngine engine;
	private boolean clearHistoryOnPageFinished;

	CordovaWebView(final CordovaActivity activity, PluginManager pluginManager) {
		this.activity = activity;
		this.pluginManager = pluginManager;
		WebView webView = new WebView(activity);
		engine = new CordovaWebViewEngine(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (clearHistoryOnPageFinished) {
					clearHistoryOnPageFinished = false;
					view.clearHistory();
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				activity.toolbar.setTitle(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				activity.progressbar.setProgress(newProgress);
			}
		});
		webView.addJavascriptInterface(pluginManager, "_cordovaNative");
	}

	public View getView() {
		return engine.getNativeWebView();
	}

	public CordovaWebViewEngine getEngine() {
		return engine;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void loadUrl(String url) {
		engine.getNativeWebView().loadUrl(url);
	}

	public String getUrl() {
		return engine.getNativeWebView().getUrl();
	}

	public boolean canGoBack() {
		return engine.getNativeWebView().canGoBack();
	}

	public void clearCache() {
		engine.getNativeWebView().clearCache(true);
	}

	/**
	 * Opens url in another app when openExternal is set; otherwise loads it here if config.xml
	 * allows it, and with clearHistory forgets the pages before it once it has finished loading.
	 */
	public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {
		// Opens any url here; Cordova checks allow-intent first.
		if (openExternal) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else if (pluginManager.shouldAllowNavigation(url)) {
			clearHistoryOnPageFinished = clearHistory;
			loadUrl(url);
		}
	}
}
