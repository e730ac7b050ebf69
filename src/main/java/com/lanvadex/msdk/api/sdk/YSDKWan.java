/*
 * Connects the host game to QQ and WeChat login and to in-app payment, reporting each result
 * through initListener. initPaltform asks the backend whether single-platform mode is on, forwards
 * the activity lifecycle to YSDK and registers the login listener. loginPaltform either logs in
 * again from YSDK's stored login record or shows a QQ/WeChat choice dialog whose result arrives in
 * OnLoginNotify. Both login paths post openid and access_token to the backend through loginToMy,
 * whose reply loginGetCallBack turns into a login or change-account callback. Payment runs pay,
 * then payMapSet, then either pay_signle or a chain that creates an order, checks the balance,
 * opens the recharge when needed, and asks payUnion for the result with one delayed retry. The
 * chain shares check_type, the pay_* fields, orderId, pay_ratio and the static LoginInfomayi token
 * and uid.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.means.SPUtils;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.lanvadex.msdk.http.RequestParams;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tgsdkUi.view.RyBaseDialog;
import com.tgsdkUi.view.com.RyWaitProgressDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKWan extends ZsPlatform {
	/**
	 * Must be an Activity: it is cast to Activity for every YSDK lifecycle call, for runOnUiThread
	 * and for the dialogs.
	 */
	private Context context;
	private InitBeanmayi initBean;

	public YSDKWan(Context cxt, InitBeanmayi init, TgPlatFormListener tencent_plalistener) {
		super(cxt, init, tencent_plalistener);
		context = cxt;
		initBean = init;
	}
	
	/**
	 * Created on the first showProgress call and reused; the login and pay callbacks close it
	 * through dismissProgress.
	 */
	private RyWaitProgressDialog waitDialog;
	/**
	 * Access token of the current YSDK login, taken from either the stored login record or a
	 * successful OnLoginNotify.
	 */
	private String dengluxinxi = "";
	/**
	 * The pay_* fields are rewritten from YSDK's login record each time getPayUnionYSDKUserInfo
	 * runs, so the pay requests always carry the current tokens.
	 */
	private String pay_openid = ""; //pay接口需要的参数
	private String pay_openkey = ""; //pay接口需要的参数
	private String pay_check_type = ""; //pay接口需要的参数
	private String pay_pf = ""; //pay接口需要的参数
	private String pay_pfkey = ""; //pay接口需要的参数
	private String pay_roleid = "";	//pay接口需要的参数	
	/**
	 * Static copies written only by a successful OnLoginNotify.
	 */
	private static String openid = "";
	private static String access_token = "";
	/**
	 * Also selects the pay openkey: the pay token for QQ ("1"), the access token for WeChat ("2").
	 */
	private String check_type = "1";//1 qq 2 微信
	private static boolean isloginauto = false;
	private static boolean isfist = true;
	/**
	 * Replaced with a new instance on each loginPaltform call; loginToMy sends this field, not its
	 * parameter.
	 */
	private RequestParams params;
	private YYBLoginDialog chosedialog;
	/**
	 * True only between a button press in the choice dialog and the next successful OnLoginNotify,
	 * which then carries the login on to the backend.
	 */
	private boolean is_init_login = false;
	/**
	 * 1 means a first login and routes results to LoginCallback; any other value, such as the 2
	 * from changeAccount1, routes them to ChangeAccountCallback.
	 */
	private int ischange = 1;
	private LoginInfomayi infologin;
	private boolean isLogining = false;
	private static int initcode = 0;
	/**
	 * Order number from the order-creation reply; it is sent in the balance and result queries, in
	 * the purchase report and in the failure log.
	 */
	private String orderId="";
	/**
	 * Whole part of the last recharge amount, e.g. "6.5" becomes 6.
	 */
	private int payMoney=0;
	private boolean isWXCallback = false;
	private Activity mActivity;
	
    @Override
    protected void initPaltform(TgPlatFormListener tencent_plalistener, boolean isextiu){
        // initLoginType only starts a network request, so the YSDK setup below runs before the
        // init callback reaches the game.
        initcode = 0;
        initLoginType();

		// pay_ratio is still its default of 10 here unless an earlier order reply replaced it.
		BaseZHwanCore.sendLog(((Activity)context).getComponentName().getClassName()+"比例"+pay_ratio);

		YSDKApi.onCreate((Activity) context);
        // 处理启动Intent，需在login之前调用
        YSDKApi.handleIntent(((Activity) context).getIntent());
        YSDKApi.onResume((Activity) context);
        // Registered after onCreate and handleIntent, so login notifications from here on reach
        // OnLoginNotify.
        setUserListener();

        BaseZHwanCore.sendLog("登录--->"+getPlatform());
        // A stored QQ or WeChat login sets check_type to match and marks auto-login; with no
        // record both stay unchanged.
        if(getPlatform()==ePlatform.QQ){
        	check_type = "1";
        	isloginauto = true;
        }else if(getPlatform()==ePlatform.WX){
        	check_type = "2";
        	isloginauto = true;
        }
    }

	/**
	 * 初始化登录方式
	 */
	private void initLoginType(){
		
		// Every outcome (timeout, error, success, or a reply that fails to parse) ends in
		// InitCallback(1) with initcode set to 1, so init is never reported as failed. The reply
		// only matters when info.is_switch is 1, which turns on BaseZHwanCore.isSwitch.
		requestManager.initPlatformByNet(initBean,new RequestCallBack() {
			
			
			@Override
			public void onRequestTimeout(String errorMsg) {
				BaseZHwanCore.sendLog("初始化完成,回调给cp...");
				initListener.InitCallback(1, new Bundle());
				initcode = 1;
			}
			
			@Override
			public void onRequestSuccess(String content) {
	        	try {
		            	JSONObject jsonObj=new JSONObject(content);
		            	// getBoolean throws when "status" is missing; the catch below still lets
		            	// the init callback run.
		            	boolean result=jsonObj.getBoolean("status");
		            	if (result) {
		            		// 单双平台，isSwitch默认为false   双平台
		            		if (jsonObj.getJSONObject("info").optInt("is_switch")==1) {
		            			// 返回1表示  多平台切换单平台
		            				BaseZHwanCore.sendLog("-----------------------------多平台---》单平台");
		            				// With isSwitch true, pay goes straight to pay_signle and
		            				// OnLoginNotify ignores login results.
		            				BaseZHwanCore.isSwitch=true;
		            			
		            		}
		            		//其它为多平台
		            		else {
		            			BaseZHwanCore.sendLog("-----------------------------多平台---》多平台");
								
							}
		            	}
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
				BaseZHwanCore.sendLog("初始化完成,回调给cp...");
				initListener.InitCallback(1, new Bundle());
				initcode = 1;
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				BaseZHwanCore.sendLog("初始化完成,回调给cp...");
				initListener.InitCallback(1, new Bundle());
				initcode = 1;
			}


		});
		
	}
    
	private void setUserListener(){
		YSDKApi.setUserListener(new UserListener() {
        	
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
            	// Flag 0 is success; the other handled flags are failure codes from QQ, WeChat or
            	// the login check.
            	BaseZHwanCore.sendLog("setUserListener------------------" + ret.open_id + "--------------->" + ret.flag);
                // 登录回调，登录成功，登录失败
                BaseZHwanCore.sendLog("登陆回调 " + ret.flag);
                initcode = 1;
            	// initcode is set to 1 just above, so only BaseZHwanCore.isSwitch decides whether
            	// the result is handled.
            	if(initcode == 1 && !BaseZHwanCore.isSwitch){
            		switch (ret.flag) {
					case 0:
						// 登录成功，保存票据信息
						Log.e("tag", "--------------------------------->eFlag.Succ");
					     dengluxinxi = ret.getAccessToken();
						 pay_openid = ret.open_id;
						 access_token = ret.getAccessToken();
						 openid = ret.open_id;
						 // QQ pays with the pay token and WeChat with the access token, so the
						 // openkey depends on the platform the user picked.
						 if (check_type.equals("1")) {
							 pay_openkey = ret.getPayToken();
						 }else {
							 pay_openkey = ret.getAccessToken();
						}
						 pay_check_type = check_type;
						 pay_pf = ret.pf; 
						 pay_pfkey = ret.pf_key; 
						 pay_roleid = "";
						 
						 
						 isloginauto = true;
						 // Only a login started from the choice dialog continues to the backend
						 // here; clearing the flag first means a repeated success notification
						 // does not send a second backend login.
						 if (is_init_login) {
							 System.out.println("回调");
							 is_init_login = false;
							 // params is null only if loginPaltform has never run, and then
							 // nothing is sent.
							 if (params!=null) {
								 System.out.println("回调1111111");
								 params.put("check_type", check_type);
								 params.put("openid", ret.open_id);
								 params.put("access_token", ret.getAccessToken());
								 // The backend login uses ischange as its type, so a
								 // change-account flow ends in ChangeAccountCallback.
								 loginToMy(params, infologin, ischange, ret.open_id,ret.getAccessToken());
								 showProgress();
							 }
							
						}
						 System.out.println("是否自动登陆"+isfist+"\n是否有数据"+is_init_login);
						 break;
					case 1001:
						// Each failure case below clears isLogining and reports code 2 to the
						// login or change-account callback chosen by ischange; some attach an
						// errorMessage, the install and version cases show a toast instead.
						isLogining = false;
						Bundle bundle=new Bundle();
						bundle.putString("errorMessage", "用户取消授权，请重试");
						if(ischange==1){
							initListener.LoginCallback(2, bundle);
						}else{
							initListener.ChangeAccountCallback(2, bundle);	 
						}
			    		break;
					case 1002:
						isLogining = false;
						Bundle bundle1=new Bundle();
						bundle1.putString("errorMessage", "QQ登录失败，请重试");
						if(ischange==1){
							initListener.LoginCallback(2, bundle1);
						}else{
							initListener.ChangeAccountCallback(2, bundle1);	 
						}
			    		break;
					case 1003:
						isLogining = false;
						Bundle bundle2=new Bundle();
						bundle2.putString("errorMessage", "网络错误，请重试");
						if(ischange==1){
							initListener.LoginCallback(2, bundle2);
						}else{
							initListener.ChangeAccountCallback(2, bundle2);	 
						}
			    		break;
					case 1004:
						isLogining = false;
						OutilTool.showTost_zs(context, "手机未安装手Q，请安装后重试");
						if(ischange==1){
							initListener.LoginCallback(2, new Bundle());
						}else{
							initListener.ChangeAccountCallback(2, new Bundle());	 
						}
			    		break;
					case 1005:
						isLogining = false;
						OutilTool.showTost_zs(context, "手机手Q版本太低，请升级后重试");
						if(ischange==1){
							initListener.LoginCallback(2, new Bundle());
						}else{
							initListener.ChangeAccountCallback(2, new Bundle());	 
						}
			    		break;
					case 2000:
						isLogining = false;
						OutilTool.showTost_zs(context, "手机未安装微信，请安装后重试");
						if(ischange==1){
							initListener.LoginCallback(2, new Bundle());
						}else{
							initListener.ChangeAccountCallback(2, new Bundle());	 
						}
						break;
					case 2001:
						
						isLogining = false;
						OutilTool.showTost_zs(context, "手机微信版本太低，请升级后重试");
						if(ischange==1){
							initListener.LoginCallback(2, new Bundle());
						}else{
							initListener.ChangeAccountCallback(2, new Bundle());	 
						}
						break;
					case 2002:
						isLogining = false;
						Bundle bundle3=new Bundle();
						bundle3.putString("errorMessage", "wx用户取消授权，请重试");
						if(ischange==1){
							initListener.LoginCallback(2, bundle3);
						}else{
							initListener.ChangeAccountCallback(2, bundle3);	 
						}
						break;
					case 2003:
						isLogining = false;
						Bundle bundle4=new Bundle();
						bundle4.putString("errorMessage", "wx用户拒绝了授权，请重试");
						if(ischange==1){
							initListener.LoginCallback(2, bundle4);
						}else{
							initListener.ChangeAccountCallback(2, bundle4);	 
						}
						break;
					case 2004:
						isLogining = false;
						Bundle bundle5=new Bundle();
						bundle5.putString("errorMessage", "wx登录失败，请重试");
						if(ischange==1){
							initListener.LoginCallback(2, bundle5);
						}else{
							initListener.ChangeAccountCallback(2, bundle5);	 
						}
						break;
					// Unlike the other failures, this flag is only logged and leaves the game
					// without a callback.
					case 3100:
						// 未登录或登录已过期
						isLogining = false;
						BaseZHwanCore.sendLog("您尚未登录或者之前的登录已过期，请重试");
						break;
					case 3101:
						isLogining = false;
						Bundle bundle6=new Bundle();
						bundle6.putString("errorMessage", "您的账号没有进行实名认证，请实名认证后重试");
						if(ischange==1){
							initListener.LoginCallback(2, bundle6);
						}else{
							initListener.ChangeAccountCallback(2, bundle6);	 
						}
						break;
					default:
						break;
					}
            		
            	}else {
            		BaseZHwanCore.sendLog("收到回调，但是初始化未完成，不处理...");
        		}
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            	BaseZHwanCore.sendLog("OnWarkeupNotify=TODO GAME 游戏需要在这里增加处理异账号的逻辑 " + ret.flag);
            	// Wake-up results are only logged: 3303 and 3301 each get their own message, and
            	// 3302 gets none.
            	if(3302 != ret.flag){
            		if(ret.flag == 3303){
            			BaseZHwanCore.sendLog("----->异账号时，游戏需要弹出提示框让用户选择需要登录的账号");
            		}else if(ret.flag == 3301){
            			BaseZHwanCore.sendLog("----->没有有效的票据，登出游戏让用户重新登录");
            		}
            	}
            	Log.e("tag", "--OnWakeupNotify------------------------------->"+ret.flag);
            }

            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
                // 分享以及关系链回调
                BaseZHwanCore.sendLog("登陆回调 " + relationRet.flag);
            }
        });

        // 设置Bugly崩溃扩展信息回调
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public String OnCrashExtMessageNotify() {
                // No extra crash text or data is attached to Bugly reports.
                return null;
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                BaseZHwanCore.sendLog("OnCrashExtDataNotify...");
                return new byte[0];
            }
        });
    }
    
	@Override
	public void changeAccount1(Context context) {
		super.changeAccount1(context);
		// Clears the auto-login flag and starts the login again with type 2, reusing the params
		// and login info kept from the previous login.
		isloginauto = false;
		upingData25g = false;
		loginPaltform(params, infologin, 2);
	}
    
	@Override
	protected void game_more_realname() {
		
	}

	@Override
	protected void game_more_realname_login(Bundle isSuccess, int loginway) {
		
	}
    
	@Override
	protected void loginPaltform(final RequestParams params,LoginInfomayi info,int type) {
		// Each call starts from new params, and the type is stored in ischange so that
		// OnLoginNotify reports to the right callback.
		upingData25g = false;
		this.params = new RequestParams();
		ischange = type;
		infologin = info;
		showProgress();
		BaseZHwanCore.sendLog("当前登录平台--->" + getPlatform());
		BaseZHwanCore.sendLog("-------------0626........."+isloginauto);
		// getPlatform returns None when YSDK has no successful login record, and that case shows
		// the choice dialog.
		if (getPlatform()!=ePlatform.QQ&&getPlatform()!=ePlatform.WX) {//没有QQ或微信登录记录时弹出登录选择
			System.out.println("YYB登录开始-----------------");
			showLoginView(type);
			return;
		}else {//自动登录
			// The stored record supplies the openid and token, so this path sends the backend
			// login without showing any YSDK screen.
			final UserLoginRet ret = new UserLoginRet();
			 YSDKApi.getLoginRecord(ret);
			 if (getPlatform()==ePlatform.QQ){
				 check_type = "1";
			 }else {
				 check_type = "2";
			}
			 pay_openid = ret.open_id;
			 dengluxinxi = ret.getAccessToken();
			 BaseZHwanCore.sendLog("自动登录开始-------------------check_type="+check_type+"----------pay_openid="+pay_openid+"---type:"+type);
			 isfist = false;
			 	is_init_login = false;
				 this.params.put("check_type", check_type);
				 this.params.put("openid", pay_openid);
				 this.params.put("access_token", dengluxinxi);
				 // loginToMy sends this.params, so the three values put just above are what the
				 // backend receives.
				 loginToMy(params,info,type,pay_openid,dengluxinxi);
		}
		
	}
	/**
	 * Shows the choice dialog; button code 1 starts a QQ login, 2 a WeChat login, and anything
	 * else counts as cancel.
	 */
	private void showLoginView(final int type){
		if (isLogining) {
		}
		
		isLogining = true;
		// Waits one second on a background thread, then builds and shows the dialog on the UI
		// thread, since dialogs must be created there.
		new Thread(new Runnable() {
			
        	/* 
        	 * 延迟1秒后在UI线程弹出登录选择框
        	 */
			@Override
			public void run() {
					try{
						/* 延迟指定时间(后台) */
						Thread.sleep(1*1000);
						}
					catch (InterruptedException e){
						e.printStackTrace();
						}
				/* 切回主线程(UI线程) */
				((Activity)context).runOnUiThread(new Runnable(){
					
					@Override
					public void run() {
						 // Closes the loading dialog opened by loginPaltform so it does not sit
						 // over the choice dialog.
						 dismissProgress();
						 chosedialog = new YYBLoginDialog(context, new TgSdkResultListener() {
								
								@Override
								public void onCallback(int code, Bundle result) {
									System.out.println("qqwx登录按钮被点击-----------------");
									if (code==1) {//qq登录
										System.out.println("qq登录开始-----------------");
										check_type = "1";
										// Setting is_init_login lets OnLoginNotify carry this
										// login on to the backend.
										is_init_login = true;
										YSDKApi.login(ePlatform.QQ);
									}else if (code==2) {//wx登录
										System.out.println("微信登录开始-----------------");
										check_type = "2";
										is_init_login = true;
										isWXCallback = true;
										YSDKApi.login(ePlatform.WX);
									}else {//取消登录
										System.out.println("其它登录开始-----------------");
										is_init_login = false;
										System.out.println("登录界面取消");

										isLogining = false;
										// Cancel uses the type passed in rather than ischange;
										// type 1 reports a login failure, any other type a
										// change-account failure.
										if (type==1) {
											Bundle bundle=new Bundle();
											bundle.putString("errorMessage", "取消登录");
											initListener.LoginCallback(2, bundle);

										}else {
											Bundle bundle=new Bundle();
											bundle.putString("errorMessage", "取消登录");
											initListener.ChangeAccountCallback(2, bundle);	 
										}
										System.out.println("其它登录结束-------------------");
										
									}
									
								}

							});
						if (!chosedialog.isShowing()) {
							chosedialog.show();
						}
						chosedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
						public void onDismiss(DialogInterface dialog) {
							System.out.println("登陆页面关闭");
							}
						});
					}});
		    	}
				
        }).start();
	}
	
	
    
	@Override
	protected void loginGetCallBack(String content, int type ,String openId,String token) {
		try {
			init.setLogintime2(System.currentTimeMillis());
			init.setLoginmemory2(getMemory());
			init.setOufo(content);
            JSONObject jsonObj=new JSONObject(content);
            boolean result=jsonObj.getBoolean("status");
             if(result){
            	init.setStatus("1");
     			JSONObject data=jsonObj.getJSONObject("info");
				LoginInfomayi.zhognshangToken = data.getString("token");
				LoginInfomayi.zhognshangUid = data.getString("uid");
				Bundle mBundle=new Bundle();
				    mBundle.putString("uid",  LoginInfomayi.zhognshangUid);
				    mBundle.putString("token",  LoginInfomayi.zhognshangToken);
				    BaseZHwanCore.sendLog("-----------------------------多平台登陆成功-----------");
				    init.setOufo("多平台登陆成功"+content);
				    //判断是否注册
				    if(data.getInt("is_new") == 1){
				    	// regist runs asynchronously; its reply can later overwrite the uid, token
				    	// and account stored just above.
				    	regist(data.getString("uid"), openId, data.getString("token"));
				    	//上报注册行为
               		     if(ZsAplication.isUserGDT){
               		    	GDTAction.logAction("REGISTER");
               		     }
				    }
				    	//回调给游戏方登录到账号 
				    	if(type == 1){
				    		BaseZHwanCore.sendLog("YSDK登录完成，开始回调给cp" + mBundle.getString("uid"));
							 initListener.LoginCallback(1, mBundle); //登录成功
							 BaseZHwanCore.sendLog("YSDK登录完成，回调给cp完成");
						}else{
							BaseZHwanCore.sendLog("YSDK切换账号完成，开始回调给cp");
							 initListener.ChangeAccountCallback(1, mBundle); //登录成功
							 BaseZHwanCore.sendLog("YSDK切换账号完成，回调给cp完成");
						}
				    	isLogining = false;
				   // Login-info statistics are sent only on success.
				   requestManager.statisticsLoginInfo(init,null, pdata); 
				 
		     }else{
		     	init.setStatus("0");
		     	init.setOufo("多平台登陆失败" + content);
            	BaseZHwanCore.sendLog("登陆失败"+content);
            	Bundle bundle=new Bundle();
            	bundle.putString("errorMessage", "登陆失败" + content);
            	if(type == 1){
					initListener.LoginCallback(2, bundle);
				}else{
					initListener.ChangeAccountCallback(2, bundle);	 
				}
            	isLogining = false;
             }
             requestManager.statisticsLoginPower(init,null, pdata); 
		} catch (Exception e) {
			Log.e("登录异常", "发生的异常是:"+e.getMessage()+e.getLocalizedMessage());
			e.printStackTrace();
			isLogining = false;
		}
	
	}
	
	/**
	 * Posts the login to the backend using the params field; params2 is not read. A timeout or
	 * error clears both login flags and reports code 2 with an empty bundle, and a reply of any
	 * status goes to loginGetCallBack.
	 */
	private void loginToMy(final RequestParams params2,LoginInfomayi info,final int type ,final String openId,final String token) {
		System.out.println("自动登录中-------请求我方后台");
	
		requestManager.loginPlatformRequst(params, "", "", "", info,new RequestCallBack() {
			
			@Override
			public void onRequestTimeout(String errorMsg) {
				dismissProgress();
				isloginauto = false;
				isLogining = false;
				if(type == 1){
					initListener.LoginCallback(2, new Bundle());
				}else{
					initListener.ChangeAccountCallback(2, new Bundle()); 
				}
			}
			
			@Override
			public void onRequestSuccess(String content) {
				dismissProgress();
				loginGetCallBack(content, type,openId,token);
				// Set after any reply, including one whose status was false.
				isloginauto = true;
			}
			
			@Override
			public void onRequestError(String errorMsg) {
				dismissProgress();
				isloginauto = false;
				isLogining = false;
				if(type == 1){
					initListener.LoginCallback(2,  new Bundle());
				}else{
					initListener.ChangeAccountCallback(2, new Bundle()); 
				}
			}
			
		}, init, false);
	}
	
	@Override
	protected void chooseThirdLogin(String mCurentPayChannel, Bundle isSuccess,
			RyBaseDialog tgdialogcomon) {
		
	}
	
	
@Override
	protected void payPaltform(RequestParams params, Context context,
			HashMap<String, String> info, JSONObject data) {
		 
		
	}
	

	/**
	 * Game coins per unit of money, default 10 and replaced by the "rate" in each order reply.
	 * With rate 10, money "6" becomes a recharge amount of "60".
	 */
	private int pay_ratio=10;
	@Override
	public void pay(Context context, final HashMap<String, String> infos) {
		// An empty backend token means no login has completed, or that exitGame cleared it, so the
		// payment fails at once with code 2.
		if (LoginInfomayi.zhognshangToken.equals("")) {
			Toast.makeText(context, "请先登录账号", Toast.LENGTH_LONG).show();
			Bundle bundle=new Bundle();
			bundle.putString("errorMessage", "未登录");
			initListener.payCallback(2, bundle);
			return;
		}
		try {
			payMapSet(infos, init);
			// In single-platform mode pay_signle handles the payment directly. Otherwise a control
			// request decides: status true uses pay_signle, while false, a timeout, an error or
			// bad JSON all fall back to payYYB.
			if (BaseZHwanCore.isSwitch) {
				pay_signle(context, infos,3);
			}else {
				// The loading dialog stays open on the fallback paths; the callbacks in payYYB_V2
				// and later steps close it.
				showProgress();
				RequestManagerYSDK.getInstance().getThPayCtlRequest(mActivity, infos, new RequestCallBack() {
					
					@Override
					public void onRequestTimeout(String s) {

						payYYB(infos);

					}
					
					@Override
					public void onRequestSuccess(String content) {

						try {
							if (new JSONObject(content).optBoolean("status")) {
								dismissProgress();
								pay_signle(context, infos,3);
							}else {
								payYYB(infos);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							payYYB(infos);
						}

					}
					
					@Override
					public void onRequestError(String s) {
						payYYB(infos);
					}
				});
			}
		} catch (Exception e) {
			// An exception from payMapSet or from starting the request also falls back to payYYB.
			payYYB(infos);
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the common account, device and channel fields into the caller's map in place, so
	 * every later request of this payment sends them; kpid and pkid both take getPkid.
	 */
	private void payMapSet(HashMap<String, String> infos,InitBeanmayi init){
		infos.put("game", init.getGameid());
		infos.put("userIP", init.getWifiIp());
		infos.put("pid", init.getplatform());
		infos.put("cid", init.getchannel());
		infos.put("areaid", init.getarea());
		infos.put("pdata", OutilTool.addcommantinfo(context, init.getWifiIp(),init.getversion()));
		infos.put("aid", init.getAdid());
		infos.put("atype", init.getAdtype());
		infos.put("token", LoginInfomayi.zhognshangToken);
		infos.put("account", LoginInfomayi.zhognshangAccount);
		infos.put("uid",LoginInfomayi.zhognshangUid );
		infos.put("kpid",init.getPkid());
		infos.put("pkid",init.getPkid());
		infos.put("pcid",init.getPcid());
		infos.put("lid",init.getLid());
		infos.put("mac",init.getMac());

		infos.put("appid",init.getAppid());
	}


	private void payYYB_V2(final HashMap<String, String> infos){
		// A copy without the token is logged, so the log holds the order fields but not the
		// session token.
		HashMap<String, String> logInfos = new HashMap<String, String>(infos);
		logInfos.remove("token");
		BaseZHwanCore.sendLog(logInfos.toString());
		RequestParams params=new RequestParams();
		// Cleared so that a failed order never reuses the previous order's id.
		orderId = "";
		RequestManagerYSDK.getInstance().payPlatformRequst(context, infos, params, new RequestCallBack() {
			
			@Override
			public void onRequestTimeout(String s) {

				dismissProgress();
				BaseZHwanCore.sendLog("超时"+s);
				Bundle bundle=new Bundle();
				bundle.putString("errorMessage", "下单请求超时");
				initListener.payCallback(2, bundle);

			}
			
			@Override
			public void onRequestSuccess(String s) {
				BaseZHwanCore.sendLog("下单返回。。。"+s);
				try {
					JSONObject obj=new JSONObject(s);
					if (obj.optBoolean("status")) {
						// info holds a JSON string that is parsed for both order and rate; a rate
						// that is not an integer makes parseInt throw, and that ends in the "解析错误"
						// failure below.
						orderId=new JSONObject(obj.optString("info")).optString("order");
						String rate = new JSONObject(obj.optString("info")).optString("rate");
						pay_ratio = Integer.parseInt(rate);//比例
						if (!TextUtils.isEmpty(orderId)) {
							// The balance check comes next, and it reads the new orderId from the
							// field.
							checkMidasAccountBalance(infos);
						}else {
							BaseZHwanCore.sendLog("orderId is empty");
							Bundle bundle=new Bundle();
							bundle.putString("errorMessage", "解析错误");
							initListener.payCallback(2, bundle);
							dismissProgress();
						}
					}else {
						BaseZHwanCore.sendLog("order is error");
						Bundle bundle=new Bundle();
						bundle.putString("errorMessage", "解析错误");
						initListener.payCallback(2, bundle);
						dismissProgress();
					}

				} catch (Exception e) {
					BaseZHwanCore.sendLog("order json is exception");
					Bundle bundle=new Bundle();
					bundle.putString("errorMessage", "解析错误");
					initListener.payCallback(2, bundle);
					dismissProgress();
				}
			}
			
			@Override
			public void onRequestError(String s) {

				dismissProgress();
				BaseZHwanCore.sendLog("网络错误"+s);
				Bundle bundle=new Bundle();
				bundle.putString("errorMessage", "网络错误");
				initListener.payCallback(2, bundle);

			}
		}, false);
	}

	/**
	 * When status and info.state are both true it goes straight to getMoney and skips the recharge
	 * screen; any other reply, including one that fails to parse, opens the recharge through
	 * payMidas. A timeout or error reports code 2.
	 */
	private void checkMidasAccountBalance(final HashMap<String, String> infos){
		RequestParams params = getPayUnionYSDKUserInfo();
		RequestManagerYSDK.getInstance().payGetMoneyYSDK(context, infos, params, new RequestCallBack() {
			
			@Override
			public void onRequestTimeout(String s) {

				dismissProgress();
				BaseZHwanCore.sendLog("超时"+s);
				Bundle bundle=new Bundle();
				bundle.putString("errorMessage", "下单请求超时");
				initListener.payCallback(2, bundle);

			}
			
			@Override
			public void onRequestSuccess(String s) {

				BaseZHwanCore.sendLog("----查询余额返回-------"+s);
				try {
					JSONObject object=new JSONObject(s);
					JSONObject objInfo = new JSONObject(object.optString("info"));
					if (object.optBoolean("status")&&objInfo.optBoolean("state")) {
						getMoney(infos);
					}else {
						dismissProgress();
						payMidas(infos);
					}
				} catch (Exception e) {
					dismissProgress();
					payMidas(infos);
				}
				
			}
			
			@Override
			public void onRequestError(String s) {

				dismissProgress();
				BaseZHwanCore.sendLog("网络错误"+s);
				Bundle bundle=new Bundle();
				bundle.putString("errorMessage", "网络错误");
				initListener.payCallback(2, bundle);

			}
		}, false);
	}
	
	private void payMidas(final HashMap<String, String> infos){
		// zoneId is fixed at "1". The amount is money times pay_ratio, rounded: "6.5" at ratio 10
		// gives "65".
		String zoneId="1";
		double money = Double.parseDouble(infos.get("money").trim());
		payMoney = (int) money;
		String saveValue =String.valueOf(Math.round(money*pay_ratio));
		BaseZHwanCore.sendLog(zoneId+"支付"+saveValue);
		// Loads the "sample_yuanbao" drawable by name and passes it as PNG bytes to the recharge
		// call.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), OutilTool.getIdByName("sample_yuanbao","drawable", context));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray(); 
		String ysdkExt = "ysdkExt";

		YSDKApi.recharge(zoneId, saveValue, false, appResData, ysdkExt,new PayListener(){
            
            @Override
            public void OnPayNotify(PayRet ret) {
            	 //Midas支付结果回调
            	BaseZHwanCore.sendLog(ret.ret + "-------购买商品------" + ret.payState);
       			// All four listed payStates, including failure and cancel, go to getMoney, so the
       			// backend query decides what the game is told; other payStates report nothing.
       			if (ret.ret == 0) {
       				switch (ret.payState) {
       				case 0:
       					System.out.println("充值应用宝成功，购买商品");
       					getMoney(infos);
       					break;
       				case 2:
       					System.out.println("支付应用宝失败");
       					getMoney(infos);
       					break;
       				case 1:
       					System.out.println("取消应用宝支付界面");
       					getMoney(infos);
       					break;
       				case -1:
       					System.out.println("支付完成，结果请参考 服务器+支付结果未知，建议查询余额");
       					getMoney(infos);
       					break;
       				default:
       					break;
       				}
       			}else {
       				// When ret is nonzero, every flag reports code 2 with an empty bundle.
       				switch (ret.flag) {
       				case 4001:
            			initListener.payCallback(2, new Bundle());
       					break;
       				case 4002:
                		initListener.payCallback(2, new Bundle());
       					break;
       				default:
                		initListener.payCallback(2, new Bundle());
       					break;
       				}
       			}
      			
            }
        });
	}
	
	/**
	 * Reads YSDK's login record again on each call so the openid, openkey, pf and pfkey match the
	 * current login, then adds orderId. For this reason orderId must be set before any pay query.
	 */
	private RequestParams getPayUnionYSDKUserInfo(){
		 final UserLoginRet ret = new UserLoginRet();
		 YSDKApi.getLoginRecord(ret);
		 pay_openid = ret.open_id;
		 if (check_type.equals("1")) {
			 pay_openkey = ret.getPayToken();
		 }else {
			 pay_openkey = ret.getAccessToken();
		}
		 pay_check_type = check_type;
		 pay_pf = ret.pf; 
		 pay_pfkey = ret.pf_key; 

		 	RequestParams params=new RequestParams();
    		params.put("openid", pay_openid);
    		params.put("openkey", pay_openkey);
    		params.put("check_type", pay_check_type);
    		params.put("pf", pay_pf);
    		params.put("pfkey", pay_pfkey);
    		params.put("order", orderId);
		 
		 return params;
	}
	/**
	 * Reopens the loading dialog and starts the result query as the first attempt (count 0).
	 */
	private void getMoney(final HashMap<String, String> infos) {
		showProgress();
		RequestParams params = getPayUnionYSDKUserInfo();
		payUnion(infos, params, 0);
	}
	
	/**
	 * count is 0 on the first attempt and 1 on the retry. On the first attempt a timeout, network
	 * error or unreadable reply schedules one retry through requestPayError_V2; on the retry the
	 * same cases end in payError. A readable reply with status false goes to payError at once
	 * without a retry.
	 */
	private void payUnion(final HashMap<String, String> infos,final RequestParams params1,final int count){
		RequestManagerYSDK.getInstance().payUnionYSDK(context, infos, params1, new RequestCallBack() {
			
			@Override
			public void onRequestTimeout(String s) {
				BaseZHwanCore.sendLog("查询余额网络超时"+s);
				if (count==0) {
					requestPayError_V2(infos, params1);
				}else
				payError("超时",2, infos, params1);

			}
			
			@Override
			public void onRequestSuccess(String s) {
				BaseZHwanCore.sendLog("支付结果"+s);
				try {
					JSONObject obj=new JSONObject(s);
					if (obj.optBoolean("status")) {
						dismissProgress();
						Bundle bundle=new Bundle();
						bundle.putString("errorMessage", "充值完成");
						initListener.payCallback(1, bundle);

						if(ZsAplication.isUserGDT){
							JSONObject object=new JSONObject();
							object.put("s_time", System.currentTimeMillis());
							object.put("money", String.valueOf(payMoney));
							// value is payMoney times 100, e.g. 6 gives "600"; money is sent as
							// is.
							object.put("value", String.valueOf(payMoney*100));
							object.put("oid", orderId);
							object.put("uid", LoginInfomayi.zhognshangUid);
							GDTAction.logAction("PURCHASE",object);
						}
						
						OutilTool.showTost_zs(context, "充值完成");

					}else {
						payError(" extception",2, infos, params1);
					}
				} catch (Exception e) {
                   if (count==0) {
					requestPayError_V2(infos, params1);
				}else
                	payError("json extception",2, infos, params1);
				}
			}
			
			@Override
			public void onRequestError(String s) {
				BaseZHwanCore.sendLog("查询余额网络错误"+s);
				if (count==0) {
					requestPayError_V2(infos, params1);
				}else
				payError("网络错误",2, infos, params1);
			}
		}, false);
	}
	/**
	 * Reports the failure to the game, then sends an error log of type "9" built from
	 * statisticsSdkBug with the order id, skipping entries whose key is empty.
	 */
	private void payError(final String errInfo,final int platformFail,final HashMap<String, String> info,final RequestParams params) {
		dismissProgress();
		Bundle bundle=new Bundle();
		bundle.putString("errorMessage", errInfo);
		initListener.payCallback(platformFail, bundle);
		
		RequestParams payFailParas=new RequestParams();
		RequestManager requestManager=new RequestManager(context);
		Map<String, String> mapInfos=requestManager.statisticsSdkBug("支付失败："+orderId);
		for(Map.Entry<String, String> entry:mapInfos.entrySet()){
			if(!TextUtils.isEmpty(entry.getKey()))
				payFailParas.put(entry.getKey(), entry.getValue());
		}
		requestManager.sendErrorLog(context, "9", payFailParas);
	}


	/**
	 * Waits one second off the UI thread, then runs the second and last payUnion attempt on the UI
	 * thread.
	 */
	private void requestPayError_V2(final HashMap<String, String> infos,final RequestParams params1){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payUnion(infos, params1, 1);
					}
				});
			}
		}).start();
	}
	private void payYYB(final HashMap<String, String> infos) {
		payYYB_V2(infos);
	}
	
	 @Override
	            public void exitGame(final Context context) {
	                 BaseZHwanCore.sendLog("退出logout");
	                 ((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {

							 AlertDialog.Builder b = new AlertDialog.Builder(context);
		                     b.setMessage("您确定退出游戏吗？").setCancelable(false)
		                             // 增加确定按钮
		                             .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                                         public void onClick(DialogInterface dialog, int id)
		                                         {
		                                                     // 点击确定按钮通知游戏退出
		                                             requestManager.statisticsOnline(false, context, init);
		                                             // Clearing the backend token makes any later pay
		                                             // call fail with "未登录" until a new login succeeds.
		                                             LoginInfomayi.zhognshangToken = "";
		                                                BaseZHwanCore.sendLog("调用退出logout");
		                                               initListener.ExitCallback(1, new Bundle());
		                                         }

		                             })
		                             // 增加取消按钮
		                             .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                                         public void onClick(DialogInterface dialog, int id)
		                                         {
		                                                     // 点击取消按钮取消对话框
		                                                     dialog.cancel();
		                                                     initListener.ExitCallback(2, new Bundle());
		                                         }
		                             }).show();


						}
					});
	                         
	            }


	@Override
	protected void polling_judge() {
		
	}

	@Override
	protected void overTimePlatfromDeal() {
		
	}




	@Override
	public void onRestart() {
		super.onRestart();
		 // Each lifecycle method calls super first and then passes the same event on to YSDK.
		 YSDKApi.onRestart((Activity) context);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("YSDK","onResume start...");
		Log.v("zssdk-YSDK","onResume start...");
		YSDKApi.onResume((Activity)context);
    	  // When ad tracking is enabled, every resume logs a START_APP action.
    	  if(ZsAplication.isUserGDT){
    		  GDTAction.logAction("START_APP");
    	  }
		Log.v("zssdk-YSDK","onResume end.");
		Log.e("YSDK","onResume end.");
	}

	@Override
	public void onPause() {
		super.onPause();
		YSDKApi.onPause((Activity) context);
	}

	@Override
	public void onStop() {
		super.onStop();
		YSDKApi.onStop((Activity) context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	       YSDKApi.onDestroy((Activity) context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BaseZHwanCore.sendLog("onNewIntent回调" + intent);
		// New launch intents go to YSDK the same way initPaltform passes the starting intent.
		YSDKApi.handleIntent(intent);
	}
    
	@Override
	public void zhuxiao(Context context) {
		super.zhuxiao(context);
		 // After logout the login record is read again only for the log line below.
		 YSDKApi.logout();
		 isloginauto = false;
		 UserLoginRet ret = new UserLoginRet();
		 int platform = YSDKApi.getLoginRecord(ret);
		 String openid = ret.open_id;
		 Log.e("tag", "------------->"+platform+"----"+openid+"---"+getPlatform());
	}

	// 新用户注册
	private void regist(final String uid, final String openId,
			final String token) {
		// Only a successful reply is handled; timeout and error do nothing. Status true stores the
		// new account and password in the saved user list, overwrites the LoginInfomayi account,
		// uid and token, and runs logininfo, while status false clears the token. loginPower runs
		// in both cases.
		requestManager.regist(init, pdata,uid , openId, token,
				new RequestCallBack() {
					@Override
					public void onRequestTimeout(String errorMsg) {
					}
					@Override
					public void onRequestSuccess(String content) {
						
						try {
							ZsPlatform.init.setLogintime2(System.currentTimeMillis());
							ZsPlatform.init.setLoginmemory2(OutilTool.getMemory(context));
				            JSONObject jsonObj=new JSONObject(content);
				            boolean loginback=jsonObj.getBoolean("status");
				            if(loginback){
				            	ZsPlatform.init.setStatus("1");
				     			JSONObject data=jsonObj.getJSONObject("info");
								// Rebuilds the reply as status, flag, url and a nested info map,
								// which is saved on init as JSON.
								HashMap<String, Object> loginMap = new HashMap<String, Object>();
								HashMap<String, Object> loginMap1 = new HashMap<String, Object>();
								loginMap.put("status", jsonObj.get("status"));
								loginMap.put("flag", jsonObj.get("flag"));
								loginMap.put("url", jsonObj.get("url"));
								loginMap1.put("uid", data.get("uid"));
								loginMap1.put("account", data.get("account"));
								loginMap1.put("password", data.get("password"));
								loginMap1.put("token", data.get("token"));
								loginMap.put("info", loginMap1);
								String outinfo = OutilTool.mapToJson(loginMap);
								init.setOufo(outinfo);
								SPUtils.putUserToList(context, data.getString("account"), data.getString("password"), true);
								Bundle mBundle=new Bundle();
								mBundle.putString("uid", data.getString("uid"));
								mBundle.putString("token", data.getString("token"));
								LoginInfomayi.zhognshangAccount = data.getString("account");
								LoginInfomayi.zhognshangUid =  data.getString("uid");
								LoginInfomayi.zhognshangToken = data.getString("token");
				            	//查询限制
								logininfo(requestManager, context, ZsPlatform.init, ZsPlatform.pdata);
				            }else{
				            	ZsPlatform.init.setStatus("0");
				     			ZsPlatform.init.setOufo(jsonObj.getString("info"));
				            	LoginInfomayi.zhognshangToken = "";
				             }
				            loginPower(requestManager, context, ZsPlatform.init, ZsPlatform.pdata);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onRequestError(String errorMsg) {
					}
				},false);
	}
	private void showProgress() {
		// Created once and not cancelable, so the back key cannot hide it while a request is
		// running.
		if(waitDialog == null){
			waitDialog = new RyWaitProgressDialog(context);
			waitDialog.setCancelable(false);
		}
		if (!waitDialog.isShowing()) {
			waitDialog.show();
		}

	}

	private void dismissProgress() {
		// Does nothing if the dialog was never created or is already hidden.
		if (waitDialog !=null&&waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
	
	
	public ePlatform getPlatform() {
		// Returns the platform of YSDK's stored login only when that record's flag is 0; any other
		// flag gives None.
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		if (ret.flag == 0)
			return ePlatform.getEnum(ret.platform);
		else
			return ePlatform.None;
	}
	
	
	@Override
	public void tgpla_qq_members(HashMap<String, String> info,
			TgQQvipListener linstener) {
		
	}
}
