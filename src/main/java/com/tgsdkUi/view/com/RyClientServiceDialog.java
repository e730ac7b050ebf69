/*
 * Dialog that shows placeholder text, asks the server for support contacts as soon as it is
 * constructed and replaces the text with the reply. RequestManager delivers the callback on the
 * main thread, so the TextView can be updated directly there.
 */
package com.tgsdkUi.view.com;

import android.content.Context;
import android.widget.TextView;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.tgsdkUi.view.RyBaseDialog;

import org.json.JSONObject;

/**
 * 客服对话框：向服务器查询客服联系方式并显示
 */
public class RyClientServiceDialog extends RyBaseDialog {

	private final TextView tvService;

	public RyClientServiceDialog(Context context, RequestManager requestManager) {
		super(context);
		setTitle("联系客服");
		tvService = new TextView(context);
		tvService.setPadding(40, 40, 40, 40);
		tvService.setText("正在获取客服信息...");
		setContentView(tvService);
		// The request starts in the constructor, before show, so the reply may arrive whether or
		// not the dialog is visible.
		requestManager.getServiceInfo(new RequestCallBack() {

			@Override
			public void onRequestSuccess(String content) {
				try {
					JSONObject info = new JSONObject(content).getJSONObject("info");
					// A missing qq or tel shows as empty text; a missing info object or invalid
					// JSON falls to the failure text.
					tvService.setText("客服QQ：" + info.optString("qq") + "\n客服电话：" + info.optString("tel"));
				} catch (Exception e) {
					tvService.setText("获取客服信息失败");
				}
			}

			@Override
			public void onRequestError(String errorMsg) {
				tvService.setText(errorMsg);
			}

			@Override
			public void onRequestTimeout(String errorMsg) {
				tvService.setText(errorMsg);
			}
		});
	}
}
