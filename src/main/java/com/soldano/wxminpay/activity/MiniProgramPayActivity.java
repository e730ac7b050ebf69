/*
 * Launches a WeChat mini program from intent extras and turns its reply into one
 * RyMerchantRouteManager callback before closing. onCreate builds the API and passes the start
 * intent to handleIntent. bindView then checks appId, userName and path, registers the app and
 * sends the launch request. onResp maps the mini program's extMsg JSON to success, fail, cancel or
 * unknown. flag counts onResume calls, and runInnerPluginFlag marks a launch still awaiting a
 * reply, so coming back from WeChat without one ends in an unknown result.
 */
package com.soldano.wxminpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.ipaynow.plugin.manager.cache.MessageCache;
import com.lanvadex.msdk.BaseZHwanCore;
import com.soldano.wxminpay.RyMerchantRouteManager;
import com.soldano.wxminpay.utils.StringUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tgsdkUi.view.com.RyWaitProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序支付
 */
public class MiniProgramPayActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi = null;//微信接口
    private Activity activity;
    /**
     * Counts onResume calls; an odd count is the first display, and an even count is treated as a
     * return from WeChat.
     */
    private int flag = 0;
    private RyWaitProgressDialog waitDialog;
    private String gameOrder;
    /**
     * Set once the launch request is sent and cleared when a launch reply arrives; onResume reads
     * it to choose between checkStatus and finishing.
     */
    private Boolean runInnerPluginFlag = false;//是否是由插件唤起的微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the start intent to handleIntent lets a WeChat reply carried by that intent
        // reach onResp.
        wxApi = WXAPIFactory.createWXAPI(this, null);
		activity = this;
        wxApi.handleIntent(getIntent(), this);
        bindView();
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, then handleIntent dispatches any reply in the new
		// intent to onResp.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	/**
     * 启动微信小程序支付
     */
    public void bindView() {
    	// The window feature and theme are set before any content; a theme of 0 from the cache
    	// falls back to Theme_Holo_InputMethod.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		int  theme = MessageCache.getInstance().getInnerActivityTheme();
		if(theme == 0)
			theme = android.R.style.Theme_Holo_InputMethod;
		setTheme(theme);
    	Intent intent = getIntent();
        String appId = intent.getStringExtra("appId");                 	// 开放平台申请的移动应用
        String userName = intent.getStringExtra("userName");           	// 小程序原始ID
        String path = intent.getStringExtra("path");                 	// 小程序页面路径
		gameOrder = intent.getStringExtra("gameOrder");    // 订单号
        int miniprogramType = intent.getIntExtra("miniprogramType", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);        // 小程序的类型，默认是正式版
        // A missing required extra cancels the payment and finishes without contacting WeChat;
        // gameOrder is not checked.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)) {
            Toast.makeText(activity, "必要参数不能为空", Toast.LENGTH_SHORT).show();
            RyMerchantRouteManager.getInstance().callMerchantCancel();
            finish();
            return;
        }
        wxApi.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;                            // 小程序原始ID
        req.miniprogramType = miniprogramType;
        req.path = path;                                    // 小程序页面路径
        wxApi.sendReq(req);
        // Set after sendReq whatever that call returns.
        runInnerPluginFlag = true;
    }

    @Override
	public void onReq(BaseReq baseReq) {

	}

    /**
     * 接收小程序返回的支付结果
     */
	@Override
    public void onResp(BaseResp resp) {
		Log.e("tag", "------------------------------>onResp"+flag);
		BaseZHwanCore.sendLog(resp.errCode+"wx----min------->onResp"+resp.getType());
		 // Only launch-mini-program replies are handled; other types leave the flags unchanged and
		 // the activity open.
		 if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			 runInnerPluginFlag = false;
            
			 WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
	            String extraData = launchMiniProResp.extMsg; //对应小程序组件
			 
			 BaseZHwanCore.sendLog("------->?"+extraData);
			 
			 try {
				 // A null extMsg becomes "", which JSONObject rejects; JSON without payResult, or
				 // a fail without errorMsg, makes getString throw. All of these end in
				 // callMerchantUnknown.
				 JSONObject jsonObj = new JSONObject(extraData == null ? "" : extraData);
				 String payResultStatus = jsonObj.getString("payResult");
				if(StringUtils.isEquals(payResultStatus, "fail")){
					String message = jsonObj.getString("errorMsg");
					RyMerchantRouteManager.getInstance().callMerchantFail("小程序支付错误",message);
				}else if(StringUtils.isEquals(payResultStatus, "success")){
					RyMerchantRouteManager.getInstance().callMerchantSuccess();
				}else{
					RyMerchantRouteManager.getInstance().callMerchantCancel();
				}
		        finish();
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("tag", e.getLocalizedMessage()+"-----"+e.getMessage());
				RyMerchantRouteManager.getInstance().callMerchantUnknown(e.getMessage());
		        finish();
			}
		 }
	}


	@Override
	protected void onResume(){
		super.onResume();
		flag++;
		Log.e("tag", "------------------------------>onResume"+flag);
		// Example: the first onResume makes flag 1 and does nothing. Returning from WeChat makes
		// it 2, so checkStatus runs if no reply cleared runInnerPluginFlag; otherwise the activity
		// finishes.
		if(flag%2==0){
			// 从微信返回本页面时处理结果
			if (runInnerPluginFlag) {
				checkStatus();
			} else {
				finish();
			}
		}
	}

	/**
	 * 显示进度条，延迟0.5秒后回调支付结果未知并结束页面
	 */
	private void checkStatus() {
		// The 500 ms wait runs off the UI thread; dismissing the dialog, the unknown callback and
		// finish go back through runOnUiThread.
		showProgress();//显示进度
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 延迟0.5秒
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissProgress();//干掉进度条
						RyMerchantRouteManager.getInstance().callMerchantUnknown("未收到小程序支付结果");
						finish();
					}
				});
			}
		}).start();
	}

    /**
     * 显示进度条
     */
	private void showProgress() {
		// The dialog is created once and reused, is not cancelable, and the isShowing check
		// prevents showing it twice.
		if (waitDialog == null) {
			waitDialog = new RyWaitProgressDialog(activity);
			waitDialog.setCancelable(false);
		}
		if (!waitDialog.isShowing()) {
			waitDialog.show();
		}
	}

    /**
     * 隐藏进度条
     */
	private void dismissProgress(){
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}


}
