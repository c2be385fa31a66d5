/*
 * Stand-in for Apache Cordova's PluginResult: a plugin's status and its message as JSON text.
 * The status codes are the numbers Cordova's page script takes.
 */
package org.apache.cordova;

public class PluginResult {

	public enum Status {
		OK(1), INVALID_ACTION(7), ERROR(9);

		final int code;

		Status(int code) {
			this.code = code;
		}
	}

	private final Status status;
	private final String message;

	/**
	 * Stored unquoted, unlike Cordova's.
	 */
	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
