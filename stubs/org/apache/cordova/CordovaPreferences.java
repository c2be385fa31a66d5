/*
 * Stand-in for Apache Cordova's CordovaPreferences: the preferences of config.xml.
 */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

public class CordovaPreferences {

	private final Map<String, String> prefs = new HashMap<String, String>();

	void set(String name, String value) {
		// Case-sensitive here, unlike Cordova's lowercased names.
		prefs.put(name, value);
	}

	public boolean contains(String name) {
		return prefs.containsKey(name);
	}

	/** Takes decimal or 0x values; a colour such as 0xffffffff keeps its 32 bits. */
	public int getInteger(String name, int defaultValue) {
		String value = prefs.get(name);
		return value == null ? defaultValue : (int) (long) Long.decode(value);
	}
}
