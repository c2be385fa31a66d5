package com.renrarix.app.fxgj.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.renrarix.app.fxgj.WechatPayPlugin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** WeChat starts this activity with its answer to a pay request; the page hears it through WechatPayPlugin. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent calls onResp back with WeChat's answer carried in this intent.
		IWXAPI api = WXAPIFactory.createWXAPI(this, WechatPayPlugin.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Message message = new Message();
		message.what = 2;
		message.arg1 = resp.errCode;
		WechatPayPlugin.getPaymentHandler().sendMessage(message);/** 回调函数 **/
		// Nothing is shown here, so the activity closes once the answer is handed on.
		finish();
	}
}
