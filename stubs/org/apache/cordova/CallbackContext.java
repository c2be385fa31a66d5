/*
 * Stand-in for Apache Cordova's CallbackContext: sends a plugin's result to the page's callback,
 * on the main thread, through cordova.callbackFromNative of Cordova's page script.
 */
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class CallbackContext {

	private final String callbackId;
	private final CordovaWebView webView;

	public CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void success(JSONObject message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message.toString()));
	}

	public void error(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, JSONObject.quote(message)));
	}

	/**
	 * Every call is sent here; Cordova's drops a second result for one id.
	 */
	public void sendPluginResult(PluginResult result) {
		final String script = "cordova.callbackFromNative('" + callbackId + "', "
				+ (result.getStatus() == PluginResult.Status.OK) + ", " + result.getStatus().code
				+ ", [" + result.getMessage() + "], false)";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				webView.getEngine().getNativeWebView().evaluateJavascript(script, null);
			}
		});
	}
}
