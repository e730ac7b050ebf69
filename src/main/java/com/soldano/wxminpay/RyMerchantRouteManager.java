/*
 * Singleton that hands mini-program payment outcomes to the listener most recently registered,
 * which ZsPlatform sets for each payment. Success reports code 1; failure, cancel and unknown all
 * report code 2, each with a text under errorMessage.
 */
package com.soldano.wxminpay;

import android.os.Bundle;

import com.lanvadex.msdk.api.listener.TgSdkResultListener;

/**
 * 小程序支付结果转给本次支付的监听：1 成功，2 失败(errorMessage)
 */
public class RyMerchantRouteManager {

	private static RyMerchantRouteManager instance;
	/**
	 * Stays set after a result, so a further result reaches the same listener again.
	 */
	private TgSdkResultListener listener;

	public static synchronized RyMerchantRouteManager getInstance() {
		if (instance == null) {
			instance = new RyMerchantRouteManager();
		}
		return instance;
	}

	public void setTgSdkResultListener(TgSdkResultListener listener) {
		this.listener = listener;
	}

	public void callMerchantSuccess() {
		callBack(1, "支付成功");
	}

	public void callMerchantFail(String errorCode, String errorMsg) {
		callBack(2, errorCode + "：" + errorMsg);
	}

	public void callMerchantCancel() {
		callBack(2, "取消支付");
	}

	public void callMerchantUnknown(String msg) {
		callBack(2, "支付结果未知：" + msg);
	}

	private void callBack(int code, String msg) {
		// With no listener registered, the outcome is dropped.
		if (listener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", msg);
			listener.onCallback(code, bundle);
		}
	}
}
