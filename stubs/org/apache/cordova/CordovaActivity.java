/*
 * Stand-in for Apache Cordova's CordovaActivity, as this app's customised copy of Cordova's
 * Android framework had it: it reads res/xml/config.xml, makes the web view and the plugins,
 * and keeps the toolbar, the progress bar and named Handlers for the app's own views.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class CordovaActivity extends Activity implements CordovaInterface {

	protected CordovaWebView appView;
	protected String launchUrl;
	protected CordovaPreferences preferences = new CordovaPreferences();
	public Toolbar toolbar;
	public ProgressBar progressbar;

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginManager pluginManager = new PluginManager();
		loadConfig(pluginManager);
		appView = new CordovaWebView(this, pluginManager);
		createViews();
		pluginManager.init(this, appView);
	}

	private void loadConfig(PluginManager pluginManager) {
		int id = getResources().getIdentifier("config", "xml", getPackageName());
		XmlResourceParser xml = getResources().getXml(id);
		try {
			String feature = null;
			for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlResourceParser.START_TAG) {
					continue;
				}
				String tag = xml.getName();
				if (tag.equals("content")) {
					// Taken as written; Cordova's parser puts a relative src under the app's www
					// assets.
					launchUrl = xml.getAttributeValue(null, "src");
				} else if (tag.equals("preference")) {
					preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				} else if (tag.equals("allow-navigation")) {
					pluginManager.addAllowNavigation(xml.getAttributeValue(null, "href"));
				} else if (tag.equals("feature")) {
					feature = xml.getAttributeValue(null, "name");
				} else if (tag.equals("param") && "android-package".equals(xml.getAttributeValue(null, "name"))) {
					pluginManager.addService(feature, xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("config.xml can't be read", e);
		} finally {
			xml.close();
		}
	}

	protected void createViews() {
		setContentView(appView.getView());
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	public void registHandler(String name, Handler handler) {
		handlers.put(name, handler);
	}

	public Handler getHandler(String name) {
		return handlers.get(name);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
