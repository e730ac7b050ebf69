/*
 * Base class that the game drives for a platform: subclasses supply the channel-specific init,
 * login, pay and real-name steps, while this class handles the shared login reply, in-house
 * payment, logout and exit. The constructor stores the bean in the static init and builds pdata,
 * and several RequestManager calls read that static, so a ZsPlatform must be constructed before
 * them. A login reply goes through loginGetCallBack, which fills LoginInfomayi and the bean's
 * statistics fields, sends statistics and notifies the game; pay then requires the stored token.
 */
package com.lanvadex.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.lanvadex.msdk.http.RequestParams;
import com.soldano.report.ReportData;
import com.soldano.wxminpay.RyMerchantRouteManager;
import com.soldano.wxminpay.activity.MiniProgramPayActivity;
import com.tgsdkUi.view.RyBaseDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台基类：游戏调用的初始化、登录、支付、切换账号、退出及生命周期入口
 */
public abstract class ZsPlatform {

	/**
	 * Static, so constructing a second platform replaces the bean that every later request reads.
	 */
	public static InitBeanmayi init;
	/**
	 * Device JSON from OutilTool.addcommantinfo, built once at construction from the bean's wifi
	 * IP and version.
	 */
	public static String pdata;

	protected Context context;
	protected TgPlatFormListener initListener;
	protected RequestManager requestManager;
	protected boolean upingData25g = false;

	public ZsPlatform(Context cxt, InitBeanmayi bean, TgPlatFormListener listener) {
		context = cxt;
		init = bean;
		initListener = listener;
		requestManager = new RequestManager(cxt);
		// The bean is read directly here, so a null bean throws a NullPointerException.
		pdata = OutilTool.addcommantinfo(cxt, bean.getWifiIp(), bean.getversion());
	}

	protected abstract void initPaltform(TgPlatFormListener listener, boolean isInitCallBack);

	protected abstract void loginPaltform(RequestParams params, LoginInfomayi info, int type);

	protected abstract void chooseThirdLogin(String name, Bundle bundle, RyBaseDialog dialog);

	protected abstract void payPaltform(RequestParams params, Context cxt, HashMap<String, String> info,
			JSONObject data);

	protected abstract void polling_judge();

	protected abstract void overTimePlatfromDeal();

	protected abstract void game_more_realname();

	protected abstract void game_more_realname_login(Bundle bundle, int loginway);

	public abstract void tgpla_qq_members(HashMap<String, String> info, TgQQvipListener listener);

	/**
	 * 初始化
	 */
	public void init() {
		initPaltform(initListener, true);
	}

	/**
	 * 登录
	 */
	public void login() {
		// Uses fresh params and info on each call; type 1 makes loginGetCallBack answer through
		// LoginCallback, since only type 2 routes to ChangeAccountCallback.
		loginPaltform(new RequestParams(), new LoginInfomayi(), 1);
	}

	/**
	 * 支付，未登录时回调失败
	 */
	public void pay(Context cxt, HashMap<String, String> infos) {
		// The token is cleared by zhuxiao and set only by a successful loginGetCallBack, so an
		// empty token means no login; the game then gets payCallback code 2 and no request is
		// sent.
		if (LoginInfomayi.zhognshangToken.equals("")) {
			Toast.makeText(cxt, "请先登录账号", Toast.LENGTH_LONG).show();
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", "未登录");
			initListener.payCallback(2, bundle);
			return;
		}
		// payType 3 travels with the order and is passed as a string to the pay report after a
		// successful payment.
		pay_signle(cxt, infos, 3);
	}

	/**
	 * 切换账号：注销当前账号
	 */
	public void changeAccount1(Context cxt) {
		// Only logs out; it does not start a new login or call ChangeAccountCallback itself.
		zhuxiao(cxt);
	}

	/**
	 * 注销
	 */
	public void zhuxiao(Context cxt) {
		// Both requests build their bodies immediately from the current token and uid before the
		// token is cleared below; the uid and account stay in LoginInfomayi.
		requestManager.logout(LoginInfomayi.zhognshangToken, null, false);
		requestManager.statisticsOnline(false, cxt, init);
		LoginInfomayi.zhognshangToken = "";
	}

	public void exitGame(Context cxt) {
		// Reports going offline, then tells the game the exit succeeded without waiting for that
		// request's reply.
		requestManager.statisticsOnline(false, cxt, init);
		initListener.ExitCallback(1, new Bundle());
	}

	/**
	 * 上报角色信息
	 */
	public void sendInfoAboutGame(String gid, HashMap<String, String> datainfo) {
		requestManager.sendRoleInfo(gid, datainfo, null);
	}

	/**
	 * The lifecycle hooks here do nothing; subclasses override the ones they need.
	 */
	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * openId and token are not used by this base version, which delegates to the two-argument
	 * form.
	 */
	protected void loginGetCallBack(String content, int type, String openId, String token) {
		loginGetCallBack(content, type);
	}

	/**
	 * 我方后台登录返回
	 */
	protected void loginGetCallBack(String content, int type) {
		// code stays 2 unless the reply parses and its status is true.
		Bundle bundle = new Bundle();
		int code = 2;
		try {
			// The statistics fields are written before parsing, so even an unparseable reply
			// records the time, memory and raw text.
			init.setLogintime2(System.currentTimeMillis());
			init.setLoginmemory2(getMemory());
			init.setOufo(content);
			JSONObject jsonObj = new JSONObject(content);
			// getBoolean throws when status is missing or cannot be read as a boolean, which lands
			// in the catch with the raw content as the error message.
			if (jsonObj.getBoolean("status")) {
				init.setStatus("1");
				JSONObject data = jsonObj.getJSONObject("info");
				// token and uid are required because getString throws when either is absent;
				// account falls back to an empty string through optString.
				LoginInfomayi.zhognshangToken = data.getString("token");
				LoginInfomayi.zhognshangUid = data.getString("uid");
				LoginInfomayi.zhognshangAccount = data.optString("account");
				bundle.putString("uid", LoginInfomayi.zhognshangUid);
				bundle.putString("token", LoginInfomayi.zhognshangToken);
				code = 1;
				// Login info statistics are sent only on success; the login power statistics below
				// go out for both outcomes but are skipped when parsing threw.
				logininfo(requestManager, context, init, pdata);
			} else {
				init.setStatus("0");
				bundle.putString("errorMessage", "登陆失败" + jsonObj.optString("info"));
			}
			loginPower(requestManager, context, init, pdata);
		} catch (JSONException e) {
			bundle.putString("errorMessage", "登陆失败" + content);
		}
		// Type 2 is an account switch and any other type reports as a normal login; the game is
		// notified even after a JSON error.
		if (type == 2) {
			initListener.ChangeAccountCallback(code, bundle);
		} else {
			initListener.LoginCallback(code, bundle);
		}
	}

	/**
	 * 我方支付：下单后拉起小程序支付，成功后上报
	 */
	protected void pay_signle(final Context cxt, final HashMap<String, String> infos, final int payType) {
		// The order request runs with the wait dialog; on success a result listener is registered
		// and the mini-program activity is launched with the order details.
		requestManager.payMiniProgramRequest(infos, new RequestCallBack() {

			@Override
			public void onRequestSuccess(String content) {
				try {
					JSONObject obj = new JSONObject(content);
					// A missing status reads as false, so an unexpected body also fails the
					// payment.
					if (!obj.optBoolean("status")) {
						payFail("下单失败" + obj.optString("info"));
						return;
					}
					JSONObject info = obj.getJSONObject("info");
					final String order = info.getString("order");
					// Registered before the activity starts so that the result finds this
					// payment's listener; the manager holds only one, so a later payment replaces
					// it.
					RyMerchantRouteManager.getInstance().setTgSdkResultListener(new TgSdkResultListener() {

						@Override
						public void onCallback(int code, Bundle bundle) {
							initListener.payCallback(code, bundle);
							if (code == 1) {
								// The pay report is sent only after code 1, with the game's info,
								// the payType as a string and the server order id.
								new ReportData().sendReportPay(cxt, infos, String.valueOf(payType), order);
							}
						}
					});
					Intent intent = new Intent(cxt, MiniProgramPayActivity.class);
					// appId, userName and path are all required; a missing one throws
					// JSONException, which is reported as a parse error, and no activity starts.
					intent.putExtra("appId", info.getString("appId"));
					intent.putExtra("userName", info.getString("userName"));
					intent.putExtra("path", info.getString("path"));
					intent.putExtra("gameOrder", order);
					cxt.startActivity(intent);
				} catch (JSONException e) {
					payFail("解析错误");
				}
			}

			@Override
			public void onRequestError(String errorMsg) {
				payFail(errorMsg);
			}

			@Override
			public void onRequestTimeout(String errorMsg) {
				payFail(errorMsg);
			}
		});
	}

	/**
	 * Every failure reaches the game as payCallback code 2 with the message under errorMessage,
	 * the same key RyMerchantRouteManager uses for its results.
	 */
	private void payFail(String msg) {
		BaseZHwanCore.sendLog("支付失败：" + msg);
		Bundle bundle = new Bundle();
		bundle.putString("errorMessage", msg);
		initListener.payCallback(2, bundle);
	}

	/**
	 * 登录信息统计
	 */
	protected void logininfo(RequestManager manager, Context cxt, InitBeanmayi bean, String pdata) {
		manager.statisticsLoginInfo(bean, cxt, pdata);
	}

	/**
	 * 登录权限统计
	 */
	protected void loginPower(RequestManager manager, Context cxt, InitBeanmayi bean, String pdata) {
		manager.statisticsLoginPower(bean, cxt, pdata);
	}

	/**
	 * Returns available memory in megabytes as a string, through OutilTool.
	 */
	protected String getMemory() {
		return OutilTool.getMemory(context);
	}
}
