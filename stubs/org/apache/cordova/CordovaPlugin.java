/*
 * Stand-in for Apache Cordova's CordovaPlugin: the base of the app's plugins. PluginManager sets
 * cordova and webView before initialize runs, and hands the page's calls to execute.
 */
package org.apache.cordova;

import org.json.JSONArray;

public class CordovaPlugin {

	public CordovaInterface cordova;
	public CordovaWebView webView;

	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
	}

	/**
	 * Cordova's throws JSONException; this doesn't.
	 */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		return false;
	}

	public void onDestroy() {
	}
}
