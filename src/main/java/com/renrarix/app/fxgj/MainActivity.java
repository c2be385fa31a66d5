/*
 * Hosts the Cordova web view under a toolbar and a thin progress bar, and answers toolbar messages
 * by opening a share sheet or starting a barcode scan. createViews builds the vertical layout and
 * exposes a RenrarixBridge to page scripts as RenrarixJsBridge. onCreate then registers a
 * ToolbarHandler under "toolbar" and loads the launch URL. Message 0 saves a screenshot of the web
 * view to a private JPEG and shares it with the toolbar title and the current page URL. Message 1
 * starts a scan, whose reply comes back through onActivityResult: web addresses are opened and any
 * other text is shown in a dialog.
 */
package com.renrarix.app.fxgj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.Toolbar;

public class MainActivity extends CordovaActivity {
	/**
	 * Tags the scan request so onActivityResult can tell its reply apart from other activity
	 * results.
	 */
	public static final int REQUEST_CODE = 195543262;
	private static final String SCAN_INTENT = "com.phonegap.plugins.barcodescanner.SCAN";
	
	public RenrarixBridge _bridge;
	
	/**
	 * The intent is limited to this app's own package, so the SCAN action must be handled by an
	 * activity inside this app; the reply arrives in onActivityResult tagged with REQUEST_CODE.
	 */
	public void scan(){
		Intent intentScan = new Intent(SCAN_INTENT);
		intentScan.addCategory(Intent.CATEGORY_DEFAULT);
		intentScan.setPackage(getApplicationContext().getPackageName());//设置调用的应用
		startActivityForResult(intentScan, REQUEST_CODE);	
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes every result on to Cordova first, so results meant for its plugins are still
        // delivered.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE){
			// A cancelled scan, or any result code other than RESULT_OK, falls through and shows
			// nothing.
			if (resultCode == RESULT_OK){
				String actionResult = intent.getStringExtra("SCAN_RESULT");
				if( actionResult.startsWith("http://") || actionResult.startsWith("https://") )
				{
					// Addresses the plugin manager allows load inside this web view; the rest go
					// to showWebPage with openExternal set, so Cordova can hand them to another
					// app.
					if (appView.getPluginManager().shouldAllowNavigation(actionResult)) {
						appView.loadUrl(actionResult);
					} else {
						appView.showWebPage(actionResult, true, false, null);
					}
				}
				else
				{
					// Shows the scanned text as-is in a dialog titled 扫描结果, whose single 确认 button
					// only dismisses it.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(actionResult);
					builder.setTitle("扫描结果");
	
					//add the buttons
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
	
					// create the AlertDialog
					AlertDialog dialog = builder.create();
					dialog.show();

				}
				
			}
		}
    }
	
	
	private int clearCacheFolder(File dir, long numDays) {
	    int deletedFiles = 0;
	    if (dir!= null && dir.isDirectory()) {
	        try {
	            File[] files = dir.listFiles();
	            for (File child:files) {
	                if (child.isDirectory()) {
	                    deletedFiles += clearCacheFolder(child, numDays);
	                }
	                if (child.lastModified() < numDays) {
	                    if (child.delete()) {
	                        deletedFiles++;
	                    }
	                }
	            }
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
	    }
	    return deletedFiles;
	}
	
    /**
     * The toolbar handler is registered under the key "toolbar" before the launch page is loaded.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.registHandler("toolbar", new ToolbarHandler());
        super.loadUrl(launchUrl);
    }
    
    /**
     * Dispatches on msg.what: 0 opens the share sheet, 1 starts a scan, and any other value is
     * ignored.
     */
    final class ToolbarHandler extends Handler{        	
    	@Override
        public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what==0){            		
                OnekeyShare oks = new OnekeyShare(); 
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();

                // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                oks.setTitle(toolbar.getTitle());
                
                // The image comes from the web view's drawing cache, so it shows what is rendered
                // on screen at the moment of sharing.
                WebView content = MainActivity.this.appView.getEngine().getNativeWebView();
                content.buildDrawingCache();
                Bitmap b = content.getDrawingCache();
                // Writes the image as a JPEG at quality 80 to one fixed private file, which each
                // share overwrites; try-with-resources closes the stream even when compression
                // fails.
                try (FileOutputStream output = MainActivity.this.getApplicationContext().openFileOutput("webvieScreenShootcache.jpg", Context.MODE_PRIVATE)) {
                        
                    b.compress(Bitmap.CompressFormat.JPEG, 80, output);
                    output.flush();
                    // Resolves the same file name to an absolute path, because the share sheet
                    // takes a local image path.
                    File f = MainActivity.this.getApplicationContext().getFileStreamPath("webvieScreenShootcache.jpg");
                    String path = f.getAbsolutePath();
                    if(path!=null)
                        oks.setImagePath(path);
                    else                            
                        oks.setImageUrl("http://wechat.app-host.example/images/qrcode.jpg");
                }catch(Exception e){
                    // Any failure while writing, including a null bitmap from getDrawingCache that
                    // makes compress throw, falls back to a remote image URL, so the share still
                    // opens.
                    oks.setImageUrl("http://wechat.app-host.example/images/qrcode.jpg");
                }   

                // text是分享文本，所有平台都需要这个字段
                oks.setText(MainActivity.this.appView.getUrl());
                // url仅在微信（包括好友和朋友圈）中使用
                oks.setUrl(MainActivity.this.appView.getUrl());
               
                // 启动分享GUI
                oks.show(MainActivity.this);
                
    		}
    		else if(msg.what==1){
    			MainActivity.this.scan();
    		}
    		
    	}
    }
    
    /**
     * Replaces Cordova's default layout with a vertical stack: the toolbar, a horizontal progress
     * bar, then the web view.
     */
    @Override
    protected void createViews() {
        LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		setContentView(layout);
		
		this.toolbar = new Toolbar(this);
		layout.addView(this.toolbar);

		progressbar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
		// Full width and only 3 pixels tall, so the bar reads as a thin loading line under the
		// toolbar.
		progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3));
		layout.addView(progressbar);
		
		// The web cache is cleared each time the views are built, so pages are fetched again
		// instead of read from the cache.
		appView.clearCache();
		
		WebView nativeWebView = this.appView.getEngine().getNativeWebView();
		_bridge = new RenrarixBridge(this);
		// Added before the launch page loads, because a JavaScript interface is only visible to
		// pages loaded after it is added; scripts reach only the bridge's @JavascriptInterface
		// methods.
		nativeWebView.addJavascriptInterface(_bridge, "RenrarixJsBridge");
		
		appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		layout.addView(appView.getView());
		
		// The colour is applied only when the preference exists, so the black default passed to
		// getInteger is never used here.
		if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            appView.getView().setBackgroundColor(backgroundColor);
        }

        // Gives the web view input focus so keys and touches go to the page right away.
        appView.getView().requestFocusFromTouch();

    }
    
}
