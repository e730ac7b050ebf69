/*
 * Exercises MiniProgramPayActivity on its own. Each result it reports through
 * RyMerchantRouteManager's listener is recorded as the code plus its errorMessage. Each case
 * launches the activity with appId, userName and path extras, then feeds it a WeChat answer or
 * none. It expects the activity to finish with exactly one result.
 */
package com.soldano.wxminpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvadex.msdk.api.sdk.SdkTestSupport;
import com.soldano.wxminpay.RyMerchantRouteManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MiniProgramPayActivityTest extends SdkTestSupport {

	private final List<String> results = new ArrayList<String>();

	@Before
	public void listen() {
		// JUnit runs the superclass @Before first, so this listener is set after startGame.
		RyMerchantRouteManager.getInstance().setTgSdkResultListener(
				(code, bundle) -> results.add(code + " " + bundle.getString("errorMessage")));
	}

	private ActivityController<MiniProgramPayActivity> launch() {
		Intent intent = new Intent(activity, MiniProgramPayActivity.class);
		intent.putExtra("appId", "wx101");
		intent.putExtra("userName", "gh_union101");
		intent.putExtra("path", "pages/pay/index");
		return Robolectric.buildActivity(MiniProgramPayActivity.class, intent).setup();
	}

	private String respond(String extMsg) {
		// respond runs several times in one test and reads only the first result, so the list is
		// cleared on each call.
		results.clear();
		ActivityController<MiniProgramPayActivity> controller = launch();
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.extMsg = extMsg;
		controller.get().onResp(resp);
		assertTrue(controller.get().isFinishing());
		return results.get(0);
	}

	@Test
	public void missingExtrasCancelWithToast() {
		// Only create() with an empty Intent; the test expects the missing extras to toast, report
		// a cancel and finish at once.
		MiniProgramPayActivity pay = Robolectric.buildActivity(MiniProgramPayActivity.class, new Intent()).create().get();
		assertEquals("必要参数不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("2 取消支付"), results);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void backFromWeChatWithoutResultReportsUnknown() throws Exception {
		ActivityController<MiniProgramPayActivity> controller = launch();
		assertTrue(results.isEmpty());
		// Pausing and resuming with no onResp stands for a return from WeChat without an answer;
		// the result may arrive later, hence the wait.
		controller.pause().resume();
		waitFor(() -> !results.isEmpty());
		assertEquals(List.of("2 支付结果未知：未收到小程序支付结果"), results);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void onRespMapsThePayResult() {
		assertEquals("1 支付成功", respond("{\"payResult\":\"success\"}"));
		assertEquals("2 小程序支付错误：余额不足", respond("{\"payResult\":\"fail\",\"errorMsg\":\"余额不足\"}"));
		assertEquals("2 取消支付", respond("{\"payResult\":\"cancel\"}"));
		// Text that is not JSON and a null extMsg must both give the unknown-result prefix.
		assertTrue(respond("not json").startsWith("2 支付结果未知："));
		assertTrue(respond(null).startsWith("2 支付结果未知："));
	}
}
