/*
 * Reports a confirmed payment, or stores it locally when it cannot be confirmed, and reads channel
 * settings from an asset properties file. sendReportPay starts a background thread, waits 5
 * seconds, then asks RequestManager for the order's status. A paid order becomes a report map
 * passed to ZsReport; every other outcome goes to saveReportData. getChannelData is static and
 * separate from the payment path, and it also sets BaseZHwanCore.isReport.
 */
package com.soldano.report;

import android.content.Context;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.db.JrttPayBean;
import com.lanvadex.db.JrttPayDao;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.soldano.report.bean.ChannelBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class ReportData {

	/**
	 * 支付上报：查询订单支付状态，成功则上报，否则保存到本地
	 */
	public void sendReportPay(final Context context,final HashMap<String, String> info,final String payType,final String orderID) {
		// A separate thread keeps the 5 s wait and the request off the caller's thread; if the
		// sleep is interrupted, the status check still runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 延迟5秒查询支付状态
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				RequestManager requestManager = new RequestManager(context);
				// The order is looked up by the map's "gameOrder" entry and the game id from
				// ZsPlatform.init; the first argument is an empty string.
				requestManager.checkPayStatus("",info.get("gameOrder"),ZsPlatform.init.getGameid(), new RequestCallBack() {
					@Override
					public void onRequestSuccess(String content) {
						BaseZHwanCore.sendLog(info.get("gameOrder") + "支付状态[Report]："+content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Only status true with info "1" counts as paid; a missing or
							// different field sends the data to local storage.
							boolean status = jsonObject.optBoolean("status");
							String infoStu = jsonObject.optString("info");
							if (status && "1".equals(infoStu)) {
								// Strips ".00", parses as a double and truncates: "12.00" gives
								// 12, "12.50" gives 12. A parse failure reports 0 rather than
								// aborting.
								String m = info.get("money").replace(".00", "");
								int momey = 0;
								try {
									momey = (int) Double.parseDouble(m);
								} catch (Exception e) {
								}
								HashMap<String, String> REPORT_INFO = new HashMap<String, String>();
								REPORT_INFO.put("goodDesc",info.get("goods"));//商品说明
								REPORT_INFO.put("goodName",info.get("goodName"));//商品名称
								REPORT_INFO.put("goodID",info.get("goodsId"));//商品ID
								REPORT_INFO.put("goodNum",info.get("goodsNum"));//商品数量
								REPORT_INFO.put("peyType",payType);//支付方式
								REPORT_INFO.put("currency", "RMB");//货币
								REPORT_INFO.put("goodPrice",String.valueOf(momey));//支付金额
								REPORT_INFO.put("gameOrder", info.get("gameOrder"));//订单号
								ZsReport.getInstance().onPayEvent(context, REPORT_INFO);
							}else{
								saveReportData(context,info,payType,orderID);
							}
						} catch (Exception e) {
							e.printStackTrace();
							saveReportData(context,info,payType,orderID);
						}
					}
					
					@Override
					public void onRequestError(String errorMsg) {
						// Errors and timeouts are handled the same as an unpaid status.
						saveReportData(context,info,payType,orderID);
					}

					@Override
					public void onRequestTimeout(String errorMsg) {
						saveReportData(context,info,payType,orderID);
					}
				});
			}
		}).start();
	}

	/**
	 * Unlike the report map, the stored bean keeps orderID. goodsNum and money must parse, or the
	 * exception is logged and nothing is saved.
	 */
	private void saveReportData(Context context,HashMap<String, String> info,String payType,String orderID) {
		final JrttPayBean jrttPayBean = new JrttPayBean();
		try {
			jrttPayBean.setOrderId(orderID);// 订单号传递过来
			jrttPayBean.setGoodDes(info.get("goods"));
			jrttPayBean.setGoodName(info.get("goodName"));
			jrttPayBean.setGoodId(info.get("goodsId"));
			jrttPayBean.setGoodNum(Integer.parseInt(info.get("goodsNum")));
			jrttPayBean.setPayType(payType);
			String m = info.get("money").replace(".00", "");
			jrttPayBean.setMomey((int) Double.parseDouble(m));
			JrttPayDao jrttPayDao = new JrttPayDao(context);
			jrttPayDao.saveJrttPayData(jrttPayBean);
		} catch (Exception e) {
			BaseZHwanCore.sendLog("保存支付信息发生异常"+e.getLocalizedMessage());
		}
	}

	/**
	 * 读取配置文件中的渠道数据
	 */
	public static ChannelBean getChannelData(Context mContext) {
		Properties properties = new Properties();
		ChannelBean mChannelBean = null;
		// The stream is closed automatically; if "ZSmultil" cannot be opened or read, null is
		// returned and isReport keeps its old value.
		try (InputStream in = mContext.getAssets().open("ZSmultil")) {
			properties.load(in);
			// Missing keys become empty strings rather than null.
			String appName = properties.getProperty("appName", "");
			String appId = properties.getProperty("appId","");
			String channel = properties.getProperty("channel","");
			// Properties.load decodes the stream as ISO-8859-1, so re-decoding appName's bytes as
			// UTF-8 restores non-Latin text stored as UTF-8.
			appName = new String(appName.getBytes("ISO-8859-1"),"UTF-8");
			String isReport = properties.getProperty("isReport","");
			BaseZHwanCore.isReport = isReport;//是否上报
			mChannelBean = new ChannelBean();
			mChannelBean.setAppId(appId);
			mChannelBean.setChannel(channel);
			mChannelBean.setAppName(appName);
			BaseZHwanCore.sendLog("渠道上报数据初始化-------------appName="+appName+ "appId="+appId+ "channel="+channel);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mChannelBean;
	}
}
