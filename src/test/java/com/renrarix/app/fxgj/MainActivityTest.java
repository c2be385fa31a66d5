/*
 * Builds MainActivity under Robolectric before each test and drives it from outside: toolbar
 * buttons are clicked by child index, menu items are found by their text in the latest popup, and
 * page events are fed to the web view's clients by hand. The shadow of the web view records what
 * was loaded, so each test checks the effect through it, through started intents or through the
 * latest dialog. The main looper is idled after every click so that posted work has run before the
 * asserts.
 */
package com.renrarix.app.fxgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The app's start and its toolbar's jobs, through MainActivity as it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Must equal the url the app loads at start, since the first test compares the web view's last
	 * loaded url with it.
	 */
	static final String LAUNCH_URL = "http://wechat.app-host.example/";

	private MainActivity activity;
	private WebView webView;
	private ShadowWebView page;

	/**
	 * Expects the content view's first child to be a layout whose third child (index 2) is the web
	 * view. PageCallsTest and RunApp reuse this, so a layout change breaks all three.
	 */
	static WebView webViewOf(MainActivity activity) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (WebView) layout.getChildAt(2);
	}

	@Before
	public void start() {
		// setup takes the activity through create, start, resume and visible, so onCreate has
		// built the views and loaded the launch url before any test runs.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = webViewOf(activity);
		page = shadowOf(webView);
	}

	/**
	 * Runs the tasks queued on the main looper, so dialogs, popups and loads that a click posts
	 * have happened by the time the test looks.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Toolbar child indexes as these tests use them: 0 is back, 1 is home, 4 opens the menu.
	 */
	private void click(int toolbarChild) {
		activity.toolbar.getChildAt(toolbarChild).performClick();
		idle();
	}

	/** Opens the menu and taps one of its items, checking that the tap closes it. */
	private void menu(String item) {
		click(4);
		// The popup the menu click just showed, taken from the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup items = (ViewGroup) popup.getContentView();
		// Clicks every button whose text matches; if none matches, nothing is clicked and the
		// popup stays open, so the closing assert fails.
		for (int i = 0; i < items.getChildCount(); i++) {
			Button button = (Button) items.getChildAt(i);
			if (button.getText().toString().equals(item)) {
				button.performClick();
			}
		}
		idle();
		assertFalse(popup.isShowing());
	}

	@Test
	public void startsOnTheLaunchUrlWithTheBridge() {
		assertEquals(LAUNCH_URL, page.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertSame(activity._bridge, page.getJavascriptInterface("RenrarixJsBridge"));
	}

	@Test
	public void titleAndProgressFollowThePage() {
		// Calls the chrome client directly, standing in for a page that reports its title and load
		// progress.
		page.getWebChromeClient().onReceivedTitle(webView, "分销");
		page.getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals("分销", activity.toolbar.getTitle());
		assertEquals(40, activity.progressbar.getProgress());
	}

	@Test
	public void backStepsThroughHistoryThenAsksToQuit() {
		// With two history entries, the first back press only steps back a page, so no quit dialog
		// has been shown yet.
		page.pushEntryToHistory(LAUNCH_URL);
		page.pushEntryToHistory(LAUNCH_URL + "goods");
		click(0);
		assertEquals(LAUNCH_URL, webView.getUrl());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

		// Now there is nothing to go back to, so back asks to quit instead.
		click(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		// The negative button only dismissed the dialog, so a third press shows a new one, whose
		// positive button finishes the activity.
		click(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeGoesToTheLaunchUrlAndClearsHistory() {
		page.pushEntryToHistory(LAUNCH_URL);
		page.pushEntryToHistory(LAUNCH_URL + "goods");
		webView.loadUrl(LAUNCH_URL + "goods");
		// Home loads the launch url, but the history is only cleared once the page reports it has
		// finished, so canGoBack is still true until onPageFinished is called by hand.
		click(1);
		assertEquals(LAUNCH_URL, page.getLastLoadedUrl());
		assertTrue(webView.canGoBack());
		page.getWebViewClient().onPageFinished(webView, LAUNCH_URL);
		assertFalse(webView.canGoBack());
	}

	@Test
	public void reloadLoadsTheCurrentUrlAgain() {
		page.pushEntryToHistory(LAUNCH_URL + "goods");
		// The reload takes the url of the current history entry, here the goods page.
		menu("刷新");
		assertEquals(LAUNCH_URL + "goods", page.getLastLoadedUrl());
		// Reload also clears the cache, disk files included.
		assertTrue(page.didClearCacheIncludeDiskFiles());
	}

	@Test
	public void callsCustomerService() {
		menu("电话客服");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:4000000000"), call.getData());
	}

	@Test
	public void sharesTheTitleAndTheUrl() {
		page.getWebChromeClient().onReceivedTitle(webView, "分销");
		menu("分享");
		// The share arrives wrapped in a chooser; the ACTION_SEND intent sits in its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("分销", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Nothing was pushed to the history, so the shared url is the launch url loaded at start.
		assertEquals(LAUNCH_URL, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void scansAndOpensTheScannersReply() {
		menu("扫一扫");
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.phonegap.plugins.barcodescanner.SCAN", scan.intent.getAction());
		// The package limits the scan intent to this app's own scanner activity.
		assertEquals("com.renrarix.app.fxgj", scan.intent.getPackage());

		// A scanned url under the launch url is loaded in the web view.
		reply(scan, LAUNCH_URL + "goods/7");
		assertEquals(LAUNCH_URL + "goods/7", page.getLastLoadedUrl());

		// A url on another host goes to another app through ACTION_VIEW, and the web view stays on
		// goods/7.
		reply(scan, "https://elsewhere.example/");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://elsewhere.example/"), view.getData());
		assertEquals(LAUNCH_URL + "goods/7", page.getLastLoadedUrl());

		// A result that is not a url is shown in a dialog titled with the scan result label.
		reply(scan, "6901234567892");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("扫描结果", shadowOf(dialog).getTitle());
		assertEquals("6901234567892", shadowOf(dialog).getMessage());
	}

	/**
	 * Delivers RESULT_OK with the SCAN_RESULT extra to the activity's result handling, reusing the
	 * intent the scan was started with.
	 */
	private void reply(ShadowActivity.IntentForResult scan, String result) {
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
	}
}
