/*
 * Shows a full-screen login chooser with two login buttons and a help button, and reports the
 * user's choice through a TgSdkResultListener. The style, layout and view ids are resolved by name
 * at runtime through OutilTool.getIdByName, so those resources must exist in the host package or
 * the views found are null. Choosing a login option closes this dialog before the listener is
 * called.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.tgsdkUi.view.com.RyClientServiceDialog;

/**
 * yyb登陆UI
 * @ClassName: YYBLoginDialog
 */
public class YYBLoginDialog extends Dialog {

	/**
	 * Created on the first help tap and reused on later taps.
	 */
	RyClientServiceDialog mRyClientServiceDialog;

	TgSdkResultListener listener;
	
	public YYBLoginDialog(final Context context, TgSdkResultListener listener) {
		super(context);
		this.listener = listener;
		// The theme is set on the dialog's context before the layout is inflated, so the inflated
		// views pick up that style.
		getContext().setTheme(OutilTool.getIdByName("ry_Mdialog", "style", context.getPackageName(), context));
		View root = View.inflate(context, OutilTool.getIdByName("ry_yyb_login_dialog", "layout", context.getPackageName(), context), null);
		this.setContentView(root);
		
		ImageView ivLoginQQ = findViewById(OutilTool.getIdByName("iv_login_qq", "id", context.getPackageName(), context));
		ImageView ivLoginWX = findViewById(OutilTool.getIdByName("iv_login_wx", "id", context.getPackageName(), context));
		ImageView ivLoginHelp = findViewById(OutilTool.getIdByName("iv_yyb_help", "id", context.getPackageName(), context));
		
		ivLoginQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				BaseZHwanCore.sendLog("qq登录按钮被点击........");
				listener.onCallback(1,
						new Bundle());
			}
		});

		ivLoginWX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				listener.onCallback(2,
						new Bundle());
			}
		});

		ivLoginHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The isShowing check below keeps repeated taps from showing the help dialog again
				// while it is open.
				if (null == mRyClientServiceDialog) {
					mRyClientServiceDialog = new RyClientServiceDialog(context, new RequestManager(context));
				}
				if (null != mRyClientServiceDialog && !mRyClientServiceDialog.isShowing()) {
					mRyClientServiceDialog.show();
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// These flags are applied on every show so the dialog hides the status and navigation
		// bars; IMMERSIVE keeps them hidden until the user swipes in from an edge.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide
														// navigation bar
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						// Hide status bar
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						// Set the content to
						// appear under the system bars so that the
						// content doesn't resize when the system bars hide
						// and show.
						| View.SYSTEM_UI_FLAG_IMMERSIVE
				);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Passes every key through unchanged, so back-key handling stays the default Dialog
		// behaviour.
		return super.onKeyDown(keyCode, event);
	}

}
