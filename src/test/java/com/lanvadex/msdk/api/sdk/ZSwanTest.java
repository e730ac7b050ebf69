/*
 * Runs _ZSwan through init, login, pay, resume and exit against UnionServer, checking the
 * callbacks and the zssdk log tag for report lines. The second test expects an empty game id to be
 * refused, since ApiLogin.php fails without gid. It also expects a 16-second server delay to end
 * as a timeout error.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvadex.msdk.api.InitBeanmayi;
import com.soldano.wxminpay.activity.MiniProgramPayActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ZSwanTest extends SdkTestSupport {

	private boolean logged(String msg) {
		return ShadowLog.getLogsForTag("zssdk").stream().anyMatch(item -> item.msg.equals(msg));
	}

	@Test
	public void initLoginPayExitAndLifecycle() throws Exception {
		_ZSwan zs = new _ZSwan(activity, bean(), listener);
		zs.init();
		assertTrue(waitCall("InitCallback 1").getBoolean("isexit"));
		assertTrue(logged("RyReport onCreate..."));

		zs.login();
		String uid = waitCall("LoginCallback 1").getString("uid");
		// Login is expected to send an ApiLoginInfo.php log with the same uid; the server keeps it
		// through its default case.
		waitFor(() -> server.logs.stream().anyMatch(log -> "ApiLoginInfo.php".equals(log.get("api")) && uid.equals(log.get("uid"))));

		zs.pay(activity, order("z1"));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MiniProgramPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		zs.onResume();
		assertTrue(logged("RyReport onResume..."));
		zs.exitGame(activity);
		waitCall("ExitCallback 1");
	}

	@Test
	public void refusedOrTimedOutLoginGivesErrorMessage() throws Exception {
		InitBeanmayi bean = bean();
		bean.setGameid("");
		new _ZSwan(activity, bean, listener).login();
		assertEquals("登陆失败缺少游戏id", waitCall("LoginCallback 2").getString("errorMessage"));

		// Cleared so that waitCall matches the second LoginCallback 2 rather than the first one.
		calls.clear();
		// Every reply now sleeps 16000 ms before it is sent.
		server.delay = 16000;
		new _ZSwan(activity, bean(), listener).login();
		assertEquals("网络超时，请稍候再试", waitCall("LoginCallback 2").getString("errorMessage"));
	}
}
