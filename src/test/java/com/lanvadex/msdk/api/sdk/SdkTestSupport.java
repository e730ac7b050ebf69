/*
 * Base class for the Robolectric tests. Before each test it starts a fresh UnionServer and a
 * set-up Activity, and it clears the static login state. Subclasses then build init beans and pay
 * orders, pass the shared listener to an adapter, and poll until callbacks arrive. Each callback
 * is recorded under the key "name code", so a test calls waitCall with that key and reads the
 * matching Bundle. waitFor idles the main looper between polls so that work posted to it gets to
 * run.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.soldano.wxminpay.activity.MiniProgramPayActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.ysdk.api.YSDKApi;

import example.union.UnionServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's side: a plain Activity, a filled InitBeanmayi and a listener that prints and records
 * each callback, against a fresh server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

	/**
	 * Replaced in startGame before each test; UnionServer.start returns a new instance whose
	 * accounts, orders, balances and logs start empty.
	 */
	protected UnionServer server;
	protected Activity activity;
	/**
	 * One entry per callback in arrival order, with repeats kept, so a test can count how often a
	 * callback came.
	 */
	protected final List<String> calls = new ArrayList<String>();
	/**
	 * Holds only the latest Bundle per key: a second callback with the same name and code
	 * overwrites the first one's bundle.
	 */
	protected final Map<String, Bundle> bundles = new HashMap<String, Bundle>();

	protected final TgPlatFormListener listener = new TgPlatFormListener() {
		public void InitCallback(int code, Bundle bundle) {
			record("InitCallback", code, bundle);
		}

		public void LoginCallback(int code, Bundle bundle) {
			record("LoginCallback", code, bundle);
		}

		public void ChangeAccountCallback(int code, Bundle bundle) {
			record("ChangeAccountCallback", code, bundle);
		}

		public void payCallback(int code, Bundle bundle) {
			record("payCallback", code, bundle);
		}

		public void ExitCallback(int code, Bundle bundle) {
			record("ExitCallback", code, bundle);
		}
	};

	/**
	 * The key is the name, a space and the code; for example LoginCallback with code 1 gives
	 * "LoginCallback 1", the exact string waitCall searches for.
	 */
	private void record(String name, int code, Bundle bundle) {
		System.out.println(name + " " + code + " " + bundle);
		calls.add(name + " " + code);
		bundles.put(name + " " + code, bundle);
	}

	@Before
	public void startGame() throws Exception {
		server = UnionServer.start();
		// setup() takes the Activity through create, start and resume, so it can show dialogs and
		// start other activities.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// These statics outlive a test in the same JVM, so the token, uid, switch flag and
		// YSDKApi's login record are reset before each test.
		LoginInfomayi.zhognshangToken = "";
		LoginInfomayi.zhognshangUid = "";
		BaseZHwanCore.isSwitch = false;
		YSDKApi.logout();
	}

	/**
	 * YSDKWanTest expects the mini-program appId wx101, which UnionServer builds from this game
	 * id.
	 */
	protected InitBeanmayi bean() {
		InitBeanmayi bean = new InitBeanmayi();
		bean.setGameid("101");
		bean.setplatform("2");
		bean.setchannel("ysdk");
		bean.setversion("1.0");
		bean.setWifiIp("127.0.0.1");
		return bean;
	}

	/** A pay request as the game fills it. */
	protected HashMap<String, String> order(String gameOrder) {
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("gameOrder", gameOrder);
		// UnionServer rounds money times RATE 10 into coins: 6.50 gives 65, the exact amount
		// creditedBalanceIsDelivered credits.
		infos.put("money", "6.50");
		infos.put("goodName", "60元宝");
		infos.put("goodsId", "g60");
		infos.put("goodsNum", "1");
		return infos;
	}

	/** Opens the mini-program pay screen the SDK started; WeChat answers success on the way back. */
	protected void comeBackWithSuccess() {
		// getNextStartedActivity removes the Intent the SDK started from the game activity, so
		// this must follow a pay that launched MiniProgramPayActivity; pause() stands for leaving
		// for WeChat.
		ActivityController<MiniProgramPayActivity> pay = Robolectric.buildActivity(MiniProgramPayActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().pause();
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.extMsg = "{\"payResult\":\"success\"}";
		// The answer is delivered while the screen is paused, and only then is it resumed, like a
		// real return from WeChat.
		pay.get().onResp(resp);
		pay.resume();
	}

	/** Runs the main looper until the call arrives, and gives its bundle. */
	protected Bundle waitCall(final String call) throws InterruptedException {
		waitFor(() -> calls.contains(call));
		return bundles.get(call);
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 800 rounds of 25 ms, about 20 seconds, before the assertion below fails the
		// test.
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
