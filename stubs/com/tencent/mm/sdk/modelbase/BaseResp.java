/*
 * Stand-in for the WeChat SDK's BaseResp, a payment service's answer: errCode 0 is paid.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
