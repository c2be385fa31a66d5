/*
 * Stand-in for ShareSDK, a social sharing service: nothing to set up here, as OnekeyShare hands
 * each share to Android's share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing here, unlike ShareSDK.
	 */
	public static void initSDK(Context context) {
	}
}
