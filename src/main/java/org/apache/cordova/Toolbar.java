/*
 * Builds a black horizontal title bar for a Cordova activity's web view, with back, home, a
 * centered title, a spacer and a menu button, plus a drop-down popup of four text actions opened
 * from the menu button. The constructor creates all views once and stores the activity, so every
 * click listener, as an inner class, reaches the activity's web view and the shared popup through
 * these fields. Back and home navigate the web view, the popup's reload and call act on it
 * directly, and scan and share hand off to a handler the activity registers under "toolbar". Each
 * popup action dismisses the popup after it runs.
 */
package org.apache.cordova;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;

public class Toolbar extends LinearLayout {

	/**
	 * Set from the constructor's context; the listeners use it for the web view, the launch URL,
	 * handlers and finishing the activity.
	 */
	CordovaActivity cordova;

	private ImageButton back;
	private ImageButton home;
	private TextView title;
	private ImageButton menu;
	/**
	 * One popup instance is built in the constructor and reused on every menu tap.
	 */
	private PopupWindow popupWindow;

	public Toolbar(Context context) {
		super(context);
		// Pixels per dp; all sizes below are dp values multiplied by it, e.g. at density 2.0 the
		// popup is 120 * 2 = 240 px wide and each icon button is 120 by 80 px.
		final float scale = context.getResources().getDisplayMetrics().density;

		// pop
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));

		Button scan = new Button(context);
		// setTextSize takes sp, so 6 * scale grows with density: 12 sp at density 2.0.
		scan.setTextSize(6 * scale);
		scan.setTextColor(Color.argb(0xFF, 200, 200, 200));
		scan.setText("扫一扫");
		scan.setBackgroundColor(Color.alpha(0x00));
		layout.addView(scan, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		scan.setOnClickListener(new Scan_Click());

		Button share = new Button(context);
		share.setTextSize(6 * scale);
		share.setTextColor(Color.argb(0xFF, 200, 200, 200));
		share.setText("分享");
		share.setBackgroundColor(Color.alpha(0x00));
		layout.addView(share, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		share.setOnClickListener(new Share_Click());

		Button reload = new Button(context);
		reload.setTextSize(6 * scale);
		reload.setTextColor(Color.argb(0xFF, 200, 200, 200));
		reload.setText("刷新");
		reload.setBackgroundColor(Color.alpha(0x00));
		layout.addView(reload, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		reload.setOnClickListener(new Reload_Click());

		Button call = new Button(context);
		call.setTextSize(6 * scale);
		call.setTextColor(Color.argb(0xFF, 200, 200, 200));
		call.setText("电话客服");
		call.setBackgroundColor(Color.alpha(0x00));
		layout.addView(call, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		call.setOnClickListener(new Call_Click());

		// Width is fixed in scaled pixels while the height wraps the four stacked buttons.
		popupWindow = new PopupWindow(layout, (int) (120 * scale),
				LayoutParams.WRAP_CONTENT);
		// pop end

		this.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));
		this.setGravity(Gravity.CENTER);
		// The context must be a CordovaActivity, or this cast throws ClassCastException.
		cordova = (CordovaActivity) context;
		this.setOrientation(HORIZONTAL);

		back = new ImageButton(context);
		back.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// If the asset cannot be opened or decoded, the button is still added, only without an
		// image; the same holds for home and menu.
		try (InputStream image = context.getAssets().open("images/btn_back.png")) {
			back.setImageBitmap(BitmapFactory.decodeStream(image));
		} catch (Exception e) {
		}
		back.setBackgroundColor(Color.alpha(0x00));
		back.setOnClickListener(new Back_Click());

		home = new ImageButton(context);
		home.setScaleType(ImageView.ScaleType.FIT_CENTER);
		try (InputStream image = context.getAssets().open("images/btn_home.png")) {
			home.setImageBitmap(BitmapFactory.decodeStream(image));
		} catch (Exception e) {
		}
		home.setBackgroundColor(Color.alpha(0x00));
		home.setOnClickListener(new Home_Click());

		title = new TextView(context);
		title.setTextSize(6 * scale);
		title.setGravity(Gravity.CENTER);
		// An empty view sized like an icon button, placed before menu so the bar has two fixed
		// slots on each side of the title.
		TextView sp = new TextView(context);

		menu = new ImageButton(context);
		menu.setScaleType(ImageView.ScaleType.FIT_CENTER);
		menu.setBackgroundColor(Color.alpha(0x00));
		try (InputStream image = context.getAssets().open("images/btn_menu.png")) {
			menu.setImageBitmap(BitmapFactory.decodeStream(image));
		} catch (Exception e) {
		}
		menu.setOnClickListener(new Menu_Click());

		this.addView(back, new LayoutParams((int) (60 * scale),
				(int) (40 * scale), 0.0f));

		this.addView(home, new LinearLayout.LayoutParams((int) (60 * scale),
				(int) (40 * scale), 0.0f));
		// Weight 1, with every other child at weight 0, lets the title take all width left over by
		// the four 60 dp slots.
		this.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT,
				(int) (38 * scale), 1.0f));

		this.addView(sp, new LayoutParams((int) (60 * scale),
				(int) (40 * scale), 0.0f));
		this.addView(menu, new LayoutParams((int) (60 * scale),
				(int) (40 * scale), 0.0f));
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public String getTitle() {
		return this.title.getText().toString();
	}

	class Call_Click implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Clears the web view cache before placing the call; ACTION_CALL needs the CALL_PHONE
			// permission on Android, or startActivity throws a SecurityException.
			cordova.appView.clearCache();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ "4000000000"));
			cordova.startActivity(intent);

			popupWindow.dismiss();
		}
	}

	class Reload_Click implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			cordova.appView.clearCache();
			// Reloads whatever page is currently shown, with the cache emptied first.
			cordova.appView.loadUrl(cordova.appView.getUrl());

			popupWindow.dismiss();
		}
	}

	class Scan_Click implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			Message msg = new Message();
			// Scan posts what 1 and share posts what 0, so the handler tells them apart by this
			// code alone; with no handler under "toolbar" the tap only closes the popup.
			msg.what = 1;
			if (cordova.getHandler("toolbar") != null) {
				cordova.getHandler("toolbar").sendMessage(msg);
			}
			popupWindow.dismiss();
		}
	}

	class Share_Click implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			Message msg = new Message();
			msg.what = 0;
			if (cordova.getHandler("toolbar") != null) {
				cordova.getHandler("toolbar").sendMessage(msg);
			}
			popupWindow.dismiss();
		}
	}

	class Menu_Click implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			// 设置弹窗内可点击
			popupWindow.setFocusable(true);
			// Outside touch together with a non-null background lets a tap outside the popup
			// dismiss it; being focusable also lets the back key close it.
			popupWindow.setOutsideTouchable(true);
			// 设置弹窗外可点击
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 以下拉的方式显示，并且可以设置显示的位置
			popupWindow.showAsDropDown(arg0);
		}
	}

	class Home_Click implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			cordova.appView
					.showWebPage(cordova.launchUrl, false, true, null);
		}
	}

	class Back_Click implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Goes back in web history when possible; at the first page it asks for confirmation
			// instead, and only the positive button finishes the activity.
			if (cordova.appView.canGoBack()) {
				cordova.appView.getEngine().goBack();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(cordova);
				builder.setMessage("确认退出吗？");

				builder.setTitle("提示");

				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Closes the whole activity, not just the page.
								cordova.finish();
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
		}
	}

}
