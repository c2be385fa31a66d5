/*
 * Stand-in for Apache Cordova's CordovaInterface: what a plugin is given of the activity.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

	Activity getActivity();
}
