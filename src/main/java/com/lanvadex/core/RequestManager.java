/*
 * Builds form parameters for each backend endpoint and posts them through AppClientmayi, then
 * turns the Handler message back into RequestCallBack calls on the main looper. Most requests pass
 * through gameParams, which appends the game and channel identifiers from an InitBeanmayi when one
 * is given; checkPayStatus and sendRoleInfo skip it. Several methods read the static LoginInfomayi
 * uid and token, which stay empty until a login stores them. One wait dialog is created lazily,
 * shown while a request that asks for it runs, and dismissed when any response arrives.
 */
package com.lanvadex.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.lanvadex.msdk.http.RequestParams;
import com.tgsdkUi.view.com.RyWaitProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求管理类（我方服务器）
 */
public class RequestManager {

	/**
	 * The last two endpoints sit on a separate payment host; the rest go to the management host.
	 */
	private static final String ApiInit = "https://manage.union.example/app/data/api/ApiInit.php";
	private static final String ApiLogin = "https://manage.union.example/app/main/api/ApiLogin.php";
	private static final String ApiRegist = "https://manage.union.example/app/main/api/ApiRegist.php";
	private static final String ApiLogout = "https://manage.union.example/app/main/api/ApiLogout.php";
	private static final String ApiOnline = "https://manage.union.example/app/data/api/ApiOnline.php";
	private static final String ApiLoginInfo = "https://manage.union.example/app/data/api/ApiLoginInfo.php";
	private static final String ApiLoginPower = "https://manage.union.example/app/data/api/ApiLoginPower.php";
	private static final String ApiErrorLog = "https://manage.union.example/app/data/api/ApiErrorLog.php";
	private static final String ApiRoleInfo = "https://manage.union.example/app/data/api/ApiRoleInfo.php";
	private static final String ApiService = "https://manage.union.example/app/data/api/ApiService.php";
	private static final String ApiMiniPay = "https://pay.union.example/app/main/api/ApiMobileMiniPay.php";
	private static final String ApiPayStatus = "https://pay.union.example/app/main/api/ApiPayStatus.php";

	/**
	 * Used only to build the wait dialog; when it is null no dialog is shown.
	 */
	private Context context;
	/**
	 * Shared by every request made through this manager; created on first need and then reused.
	 */
	private RyWaitProgressDialog waitDialog;

	public RequestManager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化，返回单双平台开关 is_switch
	 */
	public void initPlatformByNet(InitBeanmayi init, RequestCallBack requestCallBack) {
		// The body holds only the gameParams fields, and no dialog is shown.
		sendRequest(ApiInit, gameParams(new RequestParams(), init), requestCallBack, false);
	}

	/**
	 * 登录我方后台
	 */
	public void loginPlatformRequst(RequestParams params, String account, String password, String code,
			LoginInfomayi info, RequestCallBack requestCallBack, InitBeanmayi init, boolean isShow) {
		// These fields are added to the caller's params object, which is therefore modified; put
		// replaces any key it already holds.
		params.put("account", account);
		params.put("password", password);
		params.put("code", code);
		sendRequest(ApiLogin, gameParams(params, init), requestCallBack, isShow);
	}

	/**
	 * 新用户注册
	 */
	public void regist(InitBeanmayi init, String pdata, String uid, String openId, String token,
			RequestCallBack requestCallBack, boolean isShow) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("openid", openId);
		params.put("token", token);
		params.put("pdata", pdata);
		sendRequest(ApiRegist, gameParams(params, init), requestCallBack, isShow);
	}

	public void logout(String token, RequestCallBack requestCallBack, boolean isShow) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		// Reads the static ZsPlatform.init, which is set by constructing a ZsPlatform; if it is
		// null, gameParams adds nothing.
		sendRequest(ApiLogout, gameParams(params, ZsPlatform.init), requestCallBack, isShow);
	}

	/**
	 * 查询订单支付状态，info 为 "1" 表示已支付
	 */
	public void checkPayStatus(String order, String gameOrder, String gameid, RequestCallBack requestCallBack) {
		RequestParams params = new RequestParams();
		params.put("order", order);
		params.put("gameOrder", gameOrder);
		params.put("gid", gameid);
		// Sent without gameParams, so only these three fields go and gid is the caller's value.
		sendRequest(ApiPayStatus, params, requestCallBack, false);
	}

	/**
	 * 小程序支付下单，返回订单号及小程序的 appId、userName、path
	 */
	public void payMiniProgramRequest(HashMap<String, String> infos, RequestCallBack requestCallBack) {
		RequestParams params = new RequestParams();
		// Caller entries go in first, so the uid and token put afterwards, and then the gameParams
		// fields such as gid, overwrite any same-named keys from infos.
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		params.put("uid", LoginInfomayi.zhognshangUid);
		params.put("token", LoginInfomayi.zhognshangToken);
		// Always asks for the wait dialog, shown when a context exists, until the order reply
		// arrives.
		sendRequest(ApiMiniPay, gameParams(params, ZsPlatform.init), requestCallBack, true);
	}

	/**
	 * 上报角色信息
	 */
	public void sendRoleInfo(String gid, HashMap<String, String> datainfo, RequestCallBack requestCallBack) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : datainfo.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		// uid and gid are put after the caller's data, so they override same-named keys in
		// datainfo.
		params.put("uid", LoginInfomayi.zhognshangUid);
		params.put("gid", gid);
		sendRequest(ApiRoleInfo, params, requestCallBack, false);
	}

	/**
	 * 获取客服联系方式
	 */
	public void getServiceInfo(RequestCallBack requestCallBack) {
		sendRequest(ApiService, gameParams(new RequestParams(), ZsPlatform.init), requestCallBack, false);
	}

	/**
	 * 在线统计，isOnline 为 false 时结束本次在线
	 */
	public void statisticsOnline(boolean isOnline, Context cxt, InitBeanmayi init) {
		RequestParams params = new RequestParams();
		// The flag is sent as "1" or "0"; with no callback the result is only logged.
		params.put("online", isOnline ? "1" : "0");
		params.put("uid", LoginInfomayi.zhognshangUid);
		sendRequest(ApiOnline, gameParams(params, init), null, false);
	}

	public void statisticsLoginInfo(InitBeanmayi init, Context cxt, String pdata) {
		statisticsLogin(ApiLoginInfo, init, pdata);
	}

	public void statisticsLoginPower(InitBeanmayi init, Context cxt, String pdata) {
		statisticsLogin(ApiLoginPower, init, pdata);
	}

	/**
	 * Shared body for both login statistics endpoints; it reads the InitBeanmayi values that
	 * ZsPlatform.loginGetCallBack writes just before calling, with logintime sent as the
	 * millisecond timestamp in decimal.
	 */
	private void statisticsLogin(String url, InitBeanmayi init, String pdata) {
		RequestParams params = new RequestParams();
		params.put("uid", LoginInfomayi.zhognshangUid);
		params.put("status", init.getStatus());
		params.put("oufo", init.getOufo());
		params.put("logintime", String.valueOf(init.getLogintime2()));
		params.put("memory", init.getLoginmemory2());
		params.put("pdata", pdata);
		sendRequest(url, gameParams(params, init), null, false);
	}

	/**
	 * 错误日志上报
	 */
	public void sendErrorLog(Context cxt, String type, RequestParams params) {
		// Adds the type to the caller's params object, modifying it, and sends with no callback.
		params.put("type", type);
		sendRequest(ApiErrorLog, gameParams(params, ZsPlatform.init), null, false);
	}

	/**
	 * 错误信息及设备信息
	 */
	public Map<String, String> statisticsSdkBug(String msg) {
		// Only builds and returns the map; nothing is sent by this method.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("msg", msg);
		map.put("uid", LoginInfomayi.zhognshangUid);
		map.put("model", Build.MODEL);
		map.put("brand", Build.BRAND);
		map.put("osVersion", Build.VERSION.RELEASE);
		return map;
	}

	/**
	 * Adds 13 fields when init is non-null and otherwise returns params unchanged; because put
	 * overwrites, these values replace same-named keys set earlier, for example a gid from infos.
	 */
	private RequestParams gameParams(RequestParams params, InitBeanmayi init) {
		if (init != null) {
			params.put("gid", init.getGameid());
			params.put("pid", init.getplatform());
			params.put("cid", init.getchannel());
			params.put("areaid", init.getarea());
			params.put("pkid", init.getPkid());
			params.put("pcid", init.getPcid());
			params.put("lid", init.getLid());
			params.put("mac", init.getMac());
			params.put("appid", init.getAppid());
			params.put("aid", init.getAdid());
			params.put("atype", init.getAdtype());
			params.put("version", init.getversion());
			params.put("userIP", init.getWifiIp());
		}
		return params;
	}

	/**
	 * 发送POST请求，结果在主线程回调
	 */
	private void sendRequest(final String url, RequestParams params, final RequestCallBack requestCallBack,
			boolean isShowDialog) {
		// A dialog is shown only when asked for and a context exists; if one is already showing
		// from an overlapping request it is not shown again.
		if (isShowDialog && null != context) {
			if (waitDialog == null) {
				waitDialog = new RyWaitProgressDialog(context);
				waitDialog.setCancelable(false);
			}
			if (!waitDialog.isShowing()) {
				waitDialog.show();
			}
		}
		BaseZHwanCore.sendLog("请求：" + url + "?" + params);
		// A new Handler bound to the main looper per request makes handleMessage, and so every
		// callback, run on the UI thread even though the request ran on a worker thread.
		AppClientmayi.postAbsoluterUrl(url, params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Dismisses on any response, so with overlapping requests the first reply hides
				// the shared dialog.
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				BaseZHwanCore.sendLog("返回结果 " + url + " " + msg.what + " " + msg.obj);
				// A null callback is used for fire-and-forget statistics; the response is still
				// logged above.
				if (requestCallBack == null) {
					return;
				}
				switch (msg.what) {
				case 1:
					// Only case 1 passes the server body; errors and timeouts pass fixed
					// user-facing text instead of the exception message.
					requestCallBack.onRequestSuccess(msg.obj.toString());
					break;
				case -1:
					requestCallBack.onRequestError("网络异常，请稍候再试");
					break;
				case AppClientmayi.TIMEOUT:
					requestCallBack.onRequestTimeout("网络超时，请稍候再试");
					break;
				default:
					break;
				}
			}
		});
	}
}
