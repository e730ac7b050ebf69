/*
 * Drives the YSDKWan adapter against YSDKApi and UnionServer through init, the QQ/WeChat chooser,
 * account change, the pay paths and exit. Most tests start with initYsdk, which waits for
 * InitCallback 1. The pay and exit tests continue with loginQQ, so that a login record and a
 * server token exist before the call under test. Server fields such as isSwitch, paySwitch and
 * credited balances are set before the adapter call that reads them.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.means.OutilTool;
import com.lanvadex.means.SPUtils;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.http.RequestParams;
import com.soldano.wxminpay.activity.MiniProgramPayActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class YSDKWanTest extends SdkTestSupport {

	private YSDKWan ysdk;

	/**
	 * Later calls on ysdk assume init has already reported code 1.
	 */
	private void initYsdk() throws InterruptedException {
		ysdk = new YSDKWan(activity, bean(), listener);
		ysdk.init();
		waitCall("InitCallback 1");
	}

	/** Waits for the chooser and taps one of its buttons. */
	private void choose(String button) throws InterruptedException {
		// Waiting first covers a chooser that is shown after the login call returns; the button is
		// then found by its resource name.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof YYBLoginDialog);
		ShadowDialog.getLatestDialog().findViewById(OutilTool.getIdByName(button, "id", activity)).performClick();
	}

	private void loginQQ() throws InterruptedException {
		initYsdk();
		ysdk.login();
		choose("iv_login_qq");
		waitCall("LoginCallback 1");
	}

	@Test
	public void initReportsAndTakesTheSwitch() throws Exception {
		// Set before init so that ApiInit.php answers is_switch 1; the test expects the adapter to
		// copy it into BaseZHwanCore.isSwitch and to hand the activity to YSDKApi.
		server.isSwitch = true;
		initYsdk();
		assertTrue(BaseZHwanCore.isSwitch);
		assertEquals(activity, YSDKApi.activity);
	}

	@Test
	public void chooserLoginRegistersAndSavesNewUser() throws Exception {
		loginQQ();
		Bundle bundle = bundles.get("LoginCallback 1");
		assertEquals(LoginInfomayi.zhognshangUid, bundle.getString("uid"));
		assertEquals(LoginInfomayi.zhognshangToken, bundle.getString("token"));
		// The server names a new account "ry" plus its uid, and the test waits until that name
		// appears as a key in the saved user list.
		waitFor(() -> activity.getSharedPreferences(SPUtils.USER_LIST, 0).contains("ry" + bundle.getString("uid")));
	}

	@Test
	public void failureFlagGivesLoginCallback2() throws Exception {
		initYsdk();
		// Passed straight to the listener YSDKApi was given, with a non-zero flag and no sign-in
		// at all; only the error message is checked.
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 1002;
		YSDKApi.userListener.OnLoginNotify(ret);
		assertEquals("QQ登录失败，请重试", bundles.get("LoginCallback 2").getString("errorMessage"));
	}

	@Test
	public void autoLoginFromRecordThenChangeAccount() throws Exception {
		initYsdk();
		// Signing in on YSDKApi first leaves a login record, so ysdk.login is expected to finish
		// from that record without showing the chooser.
		YSDKApi.login(ePlatform.QQ);
		ysdk.login();
		String uid = waitCall("LoginCallback 1").getString("uid");
		assertFalse(ShadowDialog.getLatestDialog() instanceof YYBLoginDialog);

		ysdk.changeAccount1(activity);
		choose("iv_login_wx");
		Bundle changed = waitCall("ChangeAccountCallback 1");
		// YSDKApi builds open_id from the platform name plus a per-run device id, so WeChat gets a
		// different openid than QQ, and the server creates a second account with a new uid.
		assertNotEquals(uid, changed.getString("uid"));
		assertEquals(ePlatform.WX, ysdk.getPlatform());
	}

	@Test
	public void payNeedsLogin() throws Exception {
		initYsdk();
		// No loginQQ here, so there is no token and the pay is expected to fail with code 2.
		ysdk.pay(activity, order("g1"));
		assertEquals("未登录", waitCall("payCallback 2").getString("errorMessage"));
	}

	@Test
	public void unpaidRechargeFailsOnceAndReportsTheError() throws Exception {
		loginQQ();
		// YSDKApi.recharge answers ret 0 with payState 2 on every call, and no balance was
		// credited; the test waits for a log with type 9 at the server's default case and checks
		// that payCallback 2 came exactly once.
		ysdk.pay(activity, order("g2"));
		waitCall("payCallback 2");
		waitFor(() -> server.logs.stream().anyMatch(log -> "9".equals(log.get("type"))));
		assertEquals(1, Collections.frequency(calls, "payCallback 2"));
	}

	@Test
	public void creditedBalanceIsDelivered() throws Exception {
		loginQQ();
		UserLoginRet ret = new UserLoginRet();
		// Copies the QQ login record to get its open_id, then credits 65 coins, exactly the 6.50 ×
		// 10 the order needs, so ApiMobileGetMoneyYSDK.php answers state true.
		YSDKApi.getLoginRecord(ret);
		server.credit(ret.open_id, 65);
		ysdk.pay(activity, order("g3"));
		assertEquals("充值完成", waitCall("payCallback 1").getString("errorMessage"));
	}

	@Test
	public void waitDialogShowsOnTheActivityThatAsks() throws Exception {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		Activity later = Robolectric.buildActivity(Activity.class).setup().get();
		RequestCallBack ignore = new RequestCallBack() {
			public void onRequestSuccess(String s) {
			}

			public void onRequestError(String s) {
			}

			public void onRequestTimeout(String s) {
			}
		};
		RequestManagerYSDK.getInstance().payGetMoneyYSDK(first.get(), order("g6"), new RequestParams(), ignore, true);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The first activity is destroyed after its wait dialog has closed; the second request
		// must then show its dialog on the later activity, not on the dead one.
		first.destroy();
		RequestManagerYSDK.getInstance().payGetMoneyYSDK(later, order("g6"), new RequestParams(), ignore, true);
		// A dialog wraps the context it is given, so the comparison is made against
		// getBaseContext.
		assertEquals(later, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void staleTokenFailsThePreOrder() throws Exception {
		loginQQ();
		// UnionServer's userByToken finds no user for a token it never issued, so the pre-order
		// request fails; the test expects the adapter's parse-error message.
		LoginInfomayi.zhognshangToken = "stale";
		ysdk.pay(activity, order("g4"));
		assertEquals("解析错误", waitCall("payCallback 2").getString("errorMessage"));
	}

	@Test
	public void paySwitchStartsTheOwnPayment() throws Exception {
		loginQQ();
		// With paySwitch set, ApiGetThPayCtl.php answers status true; the test expects
		// MiniProgramPayActivity to start with appId "wx" plus the game id.
		server.paySwitch = true;
		ysdk.pay(activity, order("g5"));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MiniProgramPayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("wx101", intent.getStringExtra("appId"));
	}

	@Test
	public void exitAsksFirstAndLogoutDropsTheRecord() throws Exception {
		loginQQ();
		ysdk.exitGame(activity);
		// The negative button is expected to give ExitCallback 2; the positive button gives
		// ExitCallback 1 and clears the token.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitCall("ExitCallback 2");
		ysdk.exitGame(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitCall("ExitCallback 1");
		assertEquals("", LoginInfomayi.zhognshangToken);

		ysdk.zhuxiao(activity);
		assertEquals(ePlatform.None, ysdk.getPlatform());
		// Clearing YSDKApi.activity before onPause shows whether the adapter passes its activity
		// on again.
		YSDKApi.activity = null;
		ysdk.onPause();
		assertEquals(activity, YSDKApi.activity);
	}
}
