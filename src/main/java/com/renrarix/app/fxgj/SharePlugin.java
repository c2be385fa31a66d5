/*
 * A Cordova plugin that turns the "paymoney" action into a ShareSDK share sheet. execute stores
 * the callback and arguments in fields, then posts message 1 to a Handler, which reads the first
 * argument object and shows the sheet. Message 2, sent to the Handler returned by the static
 * getPaymentHandler, reports a result code to the stored callback. Because the fields hold only
 * the latest call, a newer execute replaces the callback before an older call is answered.
 */
package com.renrarix.app.fxgj;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends CordovaPlugin {

	/**
	 * Set in initialize, so getPaymentHandler only works after the plugin has been initialized.
	 */
	private static SharePlugin G_Share;
		
	protected CallbackContext callbackContext;
	protected JSONArray jsargs;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		// Initializes the SDK with the host activity before any share is shown.
		ShareSDK.initSDK(cordova.getActivity());
		G_Share = this;
	}


	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		
		this.setCallbackContext(callbackContext);
		
		// "paymoney" is the only action; any other name gets an INVALID_ACTION error. The method
		// returns true in every case, so Cordova never reports an unknown action on its own.
		if (action.equals("paymoney")) {
			try {
				this.jsargs = args;
				Message message = new Message();
				message.what = 1;
				// Posting to the handler moves the share UI onto the handler's looper thread; the
				// arguments travel through the jsargs field, not the message.
				handler.sendMessage(message);/** 通知可以进行参数获取以及发送 **/
			} catch (Exception e) {
				this.callbackContext.error(e.getMessage());
			}
		}
		else {
			this.callbackContext.error(PluginResult.Status.INVALID_ACTION
					.toString());
		}
		
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public CallbackContext getCallbackContext() {
		return this.callbackContext;
	}

	public void setCallbackContext(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}
	
	/**
	 * Sends the flag as a string, so pFlg 0 gives the success payload {"err":"0"}.
	 */
	public void setCallBackInfo(CallbackContext callbackContext , int pFlg )
	{
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("err", String.valueOf(pFlg));
		    callbackContext.success(jsonObj);
		}
		catch (JSONException e)
		{
			callbackContext.error(e.getMessage());
		}
	}
	
	public Handler handler = new Handler(){
		@Override
	    public void handleMessage(Message msg) {
	     if(msg.what == 1 )
	     {
	    	 try
	    	 {
	    		 // Each of the seven keys is read with getString, so any missing key throws, no
	    		 // sheet is shown, and the exception message goes to the error callback.
	    		 JSONObject obj = jsargs.getJSONObject(0);
	    		 OnekeyShare oks = new OnekeyShare(); 

	    		 // 关闭sso授权
	    		 oks.disableSSOWhenAuthorize(); 

	    		 // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
	    		 oks.setTitle(obj.getString("title"));
	    		 // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
	    		 oks.setTitleUrl(obj.getString("titleurl"));
	    		 // text是分享文本，所有平台都需要这个字段
	    		 oks.setText(obj.getString("text"));
	    		 // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
	    		 oks.setImagePath(obj.getString("image"));

	    		 // url仅在微信（包括好友和朋友圈）中使用
	    		 oks.setUrl(obj.getString("url"));
	    		 // comment是我对这条分享的评论，仅在人人网和QQ空间使用
	    		 oks.setComment(obj.getString("comment"));
	    		 // siteUrl是分享此内容的网站地址，仅在QQ空间使用
	    		 oks.setSiteUrl(obj.getString("siteurl"));

	    		 // 启动分享GUI
	    		 oks.show(cordova.getActivity());
	    	 }
	    	 catch(Exception e)
	    	 {
	    		 callbackContext.error(e.getMessage());
	    	 }
	     }
		 else if(msg.what == 2){ /** 回调函数 **/
			 // The result code comes in msg.arg1 and is reported to the latest stored callback.
			 setCallBackInfo(callbackContext,msg.arg1);
		 }	
		}
	};
	
	public static Handler getPaymentHandler()
	{
		return G_Share.handler;
	}
	
}
