/*
 * Platform adapter on ZsPlatform that logs in against the own account server, forwards activity
 * lifecycle events to ZsReport, and leaves the third-party login, payment, polling, membership and
 * real-name hooks empty. Initialization reports success to the listener at once and then registers
 * the activity with ZsReport. Every ZsReport call casts context to Activity, so context must be
 * one. Logout sends a server request, stops online statistics and clears the stored token before
 * reporting exit.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestParams;
import com.soldano.report.ZsReport;
import com.tgsdkUi.view.RyBaseDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class _ZSwan extends ZsPlatform{

	/**
	 * Kept from the constructor; exit takes its own listener argument and reports to that one
	 * instead.
	 */
	protected TgPlatFormListener platFormListener;

	public _ZSwan(Context cxt, InitBeanmayi bean,
				  TgPlatFormListener initListener) {
		super(cxt, bean, initListener);
		platFormListener=initListener;
	}

	@Override
	protected void chooseThirdLogin(String loginname, Bundle mBundle,
			RyBaseDialog login2ChooseDialog) {

	}

	@Override
	protected void loginPaltform(RequestParams params, LoginInfomayi infomayi,
			int type) {
		// The type argument is ignored; login always proceeds with type 1.
		upingData25g = false;
		loginToMy(params, infomayi, 1);
	}

	private void loginToMy(RequestParams params, LoginInfomayi infomayi,
			final int type) {
		// On success the raw response and type go to loginGetCallBack; on error or timeout the
		// listener gets code 2 with errorMessage.
		requestManager.loginPlatformRequst(params, "", "", "", infomayi,
				new RequestCallBack() {

					@Override
					public void onRequestTimeout(String msg) {
						onRequestError(msg);
					}

					@Override
					public void onRequestSuccess(String response) {
						loginGetCallBack(response, type);
					}

					@Override
					public void onRequestError(String msg) {
						Bundle b = new Bundle();
						b.putString("errorMessage", msg);
						initListener.LoginCallback(2, b);
					}
				}, init, false);
	}

	@Override
	protected void payPaltform(RequestParams params1, Context cxt,
			HashMap<String, String> infoHashMap, JSONObject sdkPayJsonString) {

	}

	public void exitGame(Context cxt) {
		super.exitGame(cxt);
	}

	/**
	 * 退出最近登陆的账号
	 * 
	 */
	public void exit(TgPlatFormListener platFormListener) {
		// The logout result is ignored, and the token is cleared and ExitCallback fired right
		// after the request starts, not after it completes.
		requestManager.logout(LoginInfomayi.zhognshangToken,
				new RequestCallBack() {

					@Override
					public void onRequestTimeout(String msg) {
					}

					@Override
					public void onRequestSuccess(String response) {
					}

					@Override
					public void onRequestError(String msg) {
					}
				}, true);
		// Passing false here stops online-time statistics for the session being left.
		requestManager.statisticsOnline(false, context, init);
		LoginInfomayi.zhognshangToken = "";
		platFormListener.ExitCallback(1, new Bundle());
	}

	/**
	 * 生命周期方法转发给父类及ZsReport
	 */
	@Override
	public void onStart() {
		super.onStart();
		// A context that is not an Activity throws ClassCastException here, as it does in the
		// other lifecycle forwards below.
		ZsReport.getInstance().onStart((Activity) context);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		ZsReport.getInstance().onRestart((Activity) context);
	}

	@Override
	public void onResume() {
		super.onResume();
		ZsReport.getInstance().onResume((Activity) context);
	}

	@Override
	public void onPause() {
		super.onPause();
		ZsReport.getInstance().onPause((Activity) context);
	}

	@Override
	public void onStop() {
		super.onStop();
		ZsReport.getInstance().onStop((Activity) context);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZsReport.getInstance().onDestroy((Activity) context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void sendInfoAboutGame(String gid, HashMap<String, String> datainfo) {
		super.sendInfoAboutGame(gid, datainfo);
	}

	@Override
	public void zhuxiao(Context context) {
		super.zhuxiao(context);
	}

	@Override
	protected void polling_judge() {

	}


	@Override
	protected void initPaltform(TgPlatFormListener tgPlatFormListener,
			boolean isInitCallBack) {

		Bundle b = new Bundle();
		// The isInitCallBack flag reaches the listener as isexit.
		b.putBoolean("isexit", isInitCallBack);
		tgPlatFormListener.InitCallback(1, b);
		// Runs after InitCallback, so ZsReport registers the activity only once the listener has
		// returned.
		ZsReport.getInstance().onCreate((Activity) context);
	}

	@Override
	public void tgpla_qq_members(HashMap<String, String> datainfo,TgQQvipListener vipListener) {
	
	}
	
	@Override
	protected void overTimePlatfromDeal(){
	}

	@Override
	protected void game_more_realname() {
		
	}
	@Override
	protected void game_more_realname_login(Bundle bundle,int from_login_or_swan) {
		
	}
}
