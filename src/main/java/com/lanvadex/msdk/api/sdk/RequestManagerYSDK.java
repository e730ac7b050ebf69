/*
 * Builds order parameter sets for the union payment flow and posts them through one shared
 * singleton, with an optional blocking wait dialog while a request is open. Each public request
 * method first copies fields from the caller's map into the supplied RequestParams with getParams,
 * logs them, then hands off to sendRequestyyb. sendRequestyyb posts asynchronously and delivers
 * the outcome to the caller's RequestCallBack on the main thread. All requests share one
 * waitDialog: it is made anew from the asking context unless it is showing, and the first response
 * that arrives dismisses it.
 */
package com.lanvadex.msdk.api.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvadex.core.AppClientmayi;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.http.RequestParams;
import com.tgsdkUi.view.com.RyWaitProgressDialog;

import java.util.HashMap;

/**
 * 网络请求管理类
 *
 */
public class RequestManagerYSDK {

	public static final String ApiMobileGetMoneyYSDK = "https://pay.union.example/app/main/api/ApiMobileGetMoneyYSDK.php";
	private static final String ApiMobilePayUnion = "https://pay.union.example/app/main/api/ApiMobilePayUnion.php";
	public static final String ApiMobilePayUnionYSDK = "https://pay.union.example/app/main/api/ApiMobilePayUnionYSDK3.php";
	private static final String GetThPayCtl = "https://manage.union.example/app/data/api/ApiGetThPayCtl.php";

	private static RequestManagerYSDK instance;
	/**
	 * Made from the asking context whenever it is not showing, so that no finished activity's
	 * dialog is shown again; a request made while it shows reuses it.
	 */
	private RyWaitProgressDialog waitDialog;

	/**
	 * The outer null test avoids locking once the instance exists; the inner one stops two threads
	 * that both saw null from each creating an instance.
	 */
	public static RequestManagerYSDK getInstance() {
		if (instance == null) {
			synchronized (RequestManagerYSDK.class) {
				if (instance == null) {
					instance = new RequestManagerYSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * 仅设置参数值
	 */
	public RequestParams getParams(HashMap<String, String> info,
			RequestParams params) {
		// Each value is whatever info.get returns for its key, which is null when the caller's map
		// lacks that key.
		params.put("gameOrder", info.get("gameOrder"));
		params.put("game", info.get("game"));
		params.put("server", info.get("server"));
		params.put("money", info.get("money"));
		params.put("account", info.get("account"));
		params.put("uid", info.get("uid"));
		params.put("payName", info.get("payName"));

		params.put("pid", info.get("pid"));
		params.put("areaid", info.get("areaid"));
		params.put("token", info.get("token"));

		// The map's roleid is sent under both role_id and roleid, and some server names differ
		// from the map keys: rolename goes as role, goodName as goodsName, and pext as ext.
		params.put("role_id", info.get("roleid"));
		params.put("roleid", info.get("roleid"));
		params.put("role", info.get("rolename"));
		params.put("roleLevel", info.get("roleLevel"));
		params.put("goodsName", info.get("goodName"));
		params.put("goodsId", info.get("goodsId"));
		params.put("goodsNum", info.get("goodsNum"));
		params.put("cid", info.get("cid"));
		params.put("aid", info.get("aid"));
		params.put("vipLevel", info.get("vipLevel"));
		params.put("pdata", info.get("pdata"));
		params.put("atype", info.get("atype"));
		params.put("goods", info.get("goods"));
		params.put("payType", info.get("payType"));

		params.put("pkid", info.get("pkid"));
		params.put("appid", info.get("appid"));
		params.put("pcid", info.get("pcid"));
		params.put("userIP", info.get("userIP"));
		params.put("lid", info.get("lid"));
		params.put("mac", info.get("mac"));
		params.put("ext", info.get("pext"));
		// Returns the same object it filled, so callers may ignore the return value, as the three
		// pay methods do.
		return params;
	}

	/**
	 * 请求联运支付,预下单
	 */
	public void payPlatformRequst(Context context,
			HashMap<String, String> inf, RequestParams params,
			RequestCallBack requestCallBack, boolean isShow) {
		// params is filled in place and must be non-null; it is then posted as filled.
		getParams(inf, params);
		BaseZHwanCore.sendLog("联运预下单" + params);
		sendRequestyyb(context, ApiMobilePayUnion, params, requestCallBack,
				isShow, false);
	}

	/**
	 * 获取用户联运币余额
	 */
	public void payGetMoneyYSDK(Context context,
			HashMap<String, String> inf, RequestParams params,
			RequestCallBack requestCallBack, boolean isShow) {
		getParams(inf, params);
		BaseZHwanCore.sendLog("查询余额" + params);
		sendRequestyyb(context, ApiMobileGetMoneyYSDK, params, requestCallBack,
				isShow, false);
	}

	/**
	 * 请求发货
	 */
	public void payUnionYSDK(Context context,
			HashMap<String, String> inf, RequestParams params,
			RequestCallBack requestCallBack, boolean isShow) {
		getParams(inf, params);
		BaseZHwanCore.sendLog("请求发货" + params);
		sendRequestyyb(context, ApiMobilePayUnionYSDK, params, requestCallBack,
				isShow, false);
	}
	
	/**
	 * 请求支付状态(判断接口)
	 */
	public void getThPayCtlRequest(Context context,
			HashMap<String, String> inf, RequestCallBack reqestCallback) {
	
		RequestParams params = new RequestParams();
		
		// Unlike the other requests, this builds its own params from platform state instead of
		// getParams; only roleLevel comes from inf, osid is always 1, and uid is read from the
		// stored login info, so a login must have set it.
		params.put("pid", ZsPlatform.init.getplatform());
		params.put("gid", ZsPlatform.init.getGameid());
		params.put("pkid", ZsPlatform.init.getPkid());
		params.put("osid", "1");
		params.put("rolelevel", inf.get("roleLevel"));
		params.put("uid", LoginInfomayi.zhognshangUid);
		
		BaseZHwanCore.sendLog("请求支付状态：" + GetThPayCtl + "?" + params); 
		// Never shows the wait dialog.
		sendRequestyyb(context, GetThPayCtl, params, reqestCallback, false, false);
	}


	/**
	 * 发送POST请求,可选显示等待框,结果在主线程回调
	 */
	private void sendRequestyyb(Context context, String reqeustUrl,
			RequestParams params, final RequestCallBack reqestCallback,
			Boolean isShowDialog, Boolean islogin) {
		// The dialog appears only when requested and a context exists; with a null context the
		// request is still sent, without a dialog.
		if (isShowDialog && null != context) {
			if (waitDialog == null || !waitDialog.isShowing()) {
				waitDialog = new RyWaitProgressDialog(context);
				waitDialog.setCancelable(false);
			}
			// The isShowing check stops overlapping requests from showing the same dialog twice.
			if (waitDialog != null && !waitDialog.isShowing()) {
				waitDialog.show();
			}
		}
		// The Handler is bound to the main looper, so handleMessage, and with it both callbacks,
		// runs on the UI thread whatever thread sends the message.
		AppClientmayi.postAbsoluterUrl(reqeustUrl, params, new Handler(
				Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed on any response, even for requests that never showed it; with two
				// requests open, the first reply hides the dialog for both.
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				// Code 1 carries the response body in obj; -1 becomes a fixed network-error
				// message; any other code is dropped, so the callback is never invoked for it.
				switch (msg.what) {
				case 1:
					String content = msg.obj.toString();
					// A logging failure is caught here so that it cannot prevent the success
					// callback.
					try {
						BaseZHwanCore.sendLog("返回结果" + "response: > "
								+ reqeustUrl + "\n    " + content + " <结束");
					} catch (Exception e) {
						e.printStackTrace();
					}
					reqestCallback.onRequestSuccess(content);
					break;
				case -1:
					reqestCallback.onRequestError("网络异常，请稍候再试");
					break;
				default:
					break;
				}
			}
		});
	}
}
