/*
 * Calls the plugins the way the page's script does, through the object exposed as _cordovaNative,
 * and reads each answer back as the last JavaScript evaluated in the web view. CallbackContext
 * posts that script to the main looper, so every exec is followed by idling it. The WeChat pay
 * test goes the full round: the SDK stub answers each pay request by starting WXPayEntryActivity,
 * which passes errCode to WechatPayPlugin's handler, which then answers the page.
 */
package com.renrarix.app.fxgj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.renrarix.app.fxgj.wxapi.WXPayEntryActivity;

import org.apache.cordova.PluginManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The page's calls into the app: RenrarixJsBridge, and the Cordova plugins through _cordovaNative. */
@RunWith(RobolectricTestRunner.class)
public class PageCallsTest {

	private MainActivity activity;
	private ShadowWebView page;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = MainActivityTest.webViewOf(activity);
		page = shadowOf(webView);
	}

	/**
	 * Without the idle the posted callback script would not have run yet and
	 * getLastEvaluatedJavascript would show an older answer.
	 */
	private void exec(String service, String action, String callbackId, String args) {
		((PluginManager) page.getJavascriptInterface("_cordovaNative")).exec(service, action, callbackId, args);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerShareIsKeptOnTheBridge() throws Exception {
		// registerShare is a plain Java call that stores its four values on the bridge's fields at
		// once, so no idling is needed before the checks.
		RenrarixBridge bridge = (RenrarixBridge) page.getJavascriptInterface("RenrarixJsBridge");
		bridge.registerShare("标题", "内容", "http://wechat.app-host.example/goods", "a.jpg");
		assertEquals("标题", bridge.title);
		assertEquals("内容", bridge.content);
		assertEquals("http://wechat.app-host.example/goods", bridge.url);
		assertEquals("a.jpg", bridge.img);
	}

	@Test
	public void wechatPayAnswersThePageWithWeChatsCode() {
		exec("WechatPay", "paymoney", "WechatPay1", "[{\"prepayId\":\"wx1\",\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\"}]");
		// The SDK stub answers every pay request, unpaid, by starting WXPayEntryActivity with
		// errCode -2; this catches that start.
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());

		// Building the activity with that intent runs onCreate, handleIntent and onResp, which
		// sends a message with what 2 to the plugin's handler; idling delivers it.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The answer is a success (true, status 1) whose err holds the code -2 as a string.
		assertEquals("cordova.callbackFromNative('WechatPay1', true, 1, [{\"err\":\"-2\"}], false)",
				page.getLastEvaluatedJavascript());
		assertEquals(true, entry.isFinishing());
	}

	@Test
	public void wechatPayWithoutPrepayIdGivesTheError() {
		// Without prepayId, org.json's lookup fails with "No value for prepayId", which reaches
		// the page as an error with status 9.
		exec("WechatPay", "paymoney", "WechatPay2", "[{\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\"}]");
		assertEquals("cordova.callbackFromNative('WechatPay2', false, 9, [\"No value for prepayId\"], false)",
				page.getLastEvaluatedJavascript());
	}

	@Test
	public void otherActionsAreInvalid() {
		// An unknown action comes back as an error with status 9 and the text INVALID_ACTION, not
		// with status 7.
		exec("WechatPay", "refund", "WechatPay3", "[]");
		assertEquals("cordova.callbackFromNative('WechatPay3', false, 9, [\"INVALID_ACTION\"], false)",
				page.getLastEvaluatedJavascript());
		exec("Share", "share", "Share3", "[]");
		assertEquals("cordova.callbackFromNative('Share3', false, 9, [\"INVALID_ACTION\"], false)",
				page.getLastEvaluatedJavascript());
	}

	@Test
	public void shareOpensTheShareSheet() {
		// The Share plugin is called with action paymoney, and all seven keys are given.
		exec("Share", "paymoney", "Share1", "[{\"title\":\"好物\",\"titleurl\":\"http://wechat.app-host.example/t\","
				+ "\"text\":\"快来看\",\"image\":\"/sdcard/a.jpg\",\"url\":\"http://wechat.app-host.example/goods\","
				+ "\"comment\":\"赞\",\"siteurl\":\"http://wechat.app-host.example/\"}]");
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("好物", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stub share sheet puts the text and the url on two lines.
		assertEquals("快来看\nhttp://wechat.app-host.example/goods", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareWithoutCommentGivesTheError() {
		// Even though the share sheet ignores comment, leaving it out makes the call fail with
		// status 9.
		exec("Share", "paymoney", "Share2", "[{\"title\":\"好物\",\"titleurl\":\"\",\"text\":\"快来看\",\"image\":\"\",\"url\":\"\"}]");
		assertEquals("cordova.callbackFromNative('Share2', false, 9, [\"No value for comment\"], false)",
				page.getLastEvaluatedJavascript());
	}
}
