/*
 * Stand-in for the app-store sign-in and billing SDK, which no registry serves: just enough for
 * this project to run. See README.md.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Sign-in keeps one login record (a stable open_id per platform, fresh tokens per sign-in);
 * recharge always answers unpaid; the other calls keep what they are given.
 */
public class YSDKApi {

	public static Activity activity;
	public static Intent intent;
	public static UserListener userListener;
	public static BuglyListener buglyListener;
	private static UserLoginRet record;
	private static final String DEVICE = UUID.randomUUID().toString();

	public static void onCreate(Activity a) {
		activity = a;
	}

	public static void onRestart(Activity a) {
		activity = a;
	}

	public static void onResume(Activity a) {
		activity = a;
	}

	public static void onPause(Activity a) {
		activity = a;
	}

	public static void onStop(Activity a) {
		activity = a;
	}

	public static void onDestroy(Activity a) {
		activity = a;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		intent = data;
	}

	public static void handleIntent(Intent i) {
		intent = i;
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	/**
	 * Signs in at once, calling OnLoginNotify synchronously; the real SDK first goes through QQ or
	 * WeChat authorization.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 0;
		ret.platform = platform.ordinal();
		ret.open_id = platform + "-" + DEVICE;
		ret.accessToken = UUID.randomUUID().toString();
		ret.payToken = UUID.randomUUID().toString();
		ret.pf = "ysdk-" + platform;
		ret.pf_key = UUID.randomUUID().toString();
		record = ret;
		if (userListener != null) {
			userListener.OnLoginNotify(ret);
		}
	}

	public static int getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.flag = 3100;
			return ePlatform.None.ordinal();
		}
		ret.flag = record.flag;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.accessToken = record.accessToken;
		ret.payToken = record.payToken;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		return record.platform;
	}

	public static void logout() {
		record = null;
	}

	/**
	 * Ignores all but the listener and answers at once with a fixed result; the real SDK shows its
	 * payment screen first.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, PayListener listener) {
		PayRet ret = new PayRet();
		ret.ret = 0;
		ret.payState = 2;
		listener.OnPayNotify(ret);
	}
}
