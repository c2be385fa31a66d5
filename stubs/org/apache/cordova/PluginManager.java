/*
 * Stand-in for Apache Cordova's PluginManager: the plugins and the allowed urls that config.xml
 * names. The web view exposes it to the page as _cordovaNative, whose exec calls a plugin.
 */
package org.apache.cordova;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginManager {

	private final List<Pattern> allowNavigation = new ArrayList<Pattern>();
	private final Map<String, String> services = new LinkedHashMap<String, String>();
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
	private CordovaWebView webView;

	void addAllowNavigation(String href) {
		// '*' in an href matches any run of characters; the rest is taken literally.
		allowNavigation.add(Pattern.compile("\\Q" + href.replace("*", "\\E.*\\Q") + "\\E"));
	}

	void addService(String service, String className) {
		services.put(service, className);
	}

	/** Creates each plugin of config.xml and initializes it; runs on the main thread. */
	void init(CordovaInterface cordova, CordovaWebView webView) {
		this.webView = webView;
		for (Map.Entry<String, String> service : services.entrySet()) {
			try {
				CordovaPlugin plugin = (CordovaPlugin) Class.forName(service.getValue()).getDeclaredConstructor().newInstance();
				plugin.cordova = cordova;
				plugin.webView = webView;
				plugin.initialize(cordova, webView);
				plugins.put(service.getKey(), plugin);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("plugin " + service.getKey() + " can't be created", e);
			}
		}
	}

	public boolean shouldAllowNavigation(String url) {
		for (Pattern href : allowNavigation) {
			if (href.matcher(url).matches()) {
				return true;
			}
		}
		return false;
	}

	@JavascriptInterface
	public void exec(String service, String action, String callbackId, String argsJson) {
		CallbackContext callbackContext = new CallbackContext(callbackId, webView);
		CordovaPlugin plugin = plugins.get(service);
		if (plugin == null) {
			// ERROR here; Cordova answers CLASS_NOT_FOUND_EXCEPTION.
			callbackContext.error("no plugin for service " + service);
			return;
		}
		try {
			// false is dropped here; Cordova answers INVALID_ACTION.
			plugin.execute(action, new JSONArray(argsJson), callbackContext);
		} catch (JSONException e) {
			callbackContext.error(e.getMessage());
		}
	}
}
