package com.renrarix.app.fxgj;

import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Cordova plugin that starts a WeChat payment from a "paymoney" call. initialize creates the
 * WeChat API client, registers the app id and stores the instance statically. execute builds a
 * PayReq from the first argument's prepayId, nonceStr and timeStamp plus fixed values, then posts
 * message 1 so the handler sends it. Message 2, sent through getPaymentHandler, answers the latest
 * stored callback with the result code.
 */
public class WechatPayPlugin extends CordovaPlugin {

	private static WechatPayPlugin G_PayMent;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	
	protected CallbackContext callbackContext;
	protected PayReq payReq;
	 /**
	  * Created in initialize; execute and the handler rely on initialize having run first.
	  */
	 IWXAPI        msgApi;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		msgApi = WXAPIFactory.createWXAPI(cordova.getActivity(), null);

        // 将该app注册到微信
        msgApi.registerApp(APP_ID);
		G_PayMent = this;
	}


	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		
		this.setCallbackContext(callbackContext);
		
		if (action.equals("paymoney")) {
			try {
				// A missing first object or key throws here, so the error callback fires and no
				// message is posted; nothing is sent.
				JSONObject obj = args.getJSONObject(0);
				this.payReq = new PayReq();
				this.payReq.appId = APP_ID;
				this.payReq.partnerId = API_KEY;
				this.payReq.prepayId = obj.getString("prepayId");
				this.payReq.packageValue = "Sign=WXPay";
				this.payReq.nonceStr = obj.getString("nonceStr");			    
				this.payReq.timeStamp = obj.getString("timeStamp");
				Message message = new Message();
				message.what = 1;
				// The request waits in the payReq field, so a second execute before the handler
				// runs replaces it and only the newer request is sent.
				handler.sendMessage(message);/** 通知可以进行支付 **/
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
	    	 // sendReq does not return the payment outcome; JavaScript hears the outcome only when
	    	 // a message 2 with the code in arg1 reaches this handler.
	    	 msgApi.sendReq(payReq);
	     }
		 else if(msg.what == 2){ /** 回调函数 **/
			 setCallBackInfo(callbackContext,msg.arg1);
		 }	
		}
	};
	
	/**
	 * Returns the handler of the most recently initialized instance; it cannot work before
	 * initialize has run.
	 */
	public static Handler getPaymentHandler()
	{
		return G_PayMent.handler;
	}
	
}
