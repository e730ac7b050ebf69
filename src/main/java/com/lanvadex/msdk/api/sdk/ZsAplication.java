/*
 * Application subclass that starts report handling when the process starts by passing itself to
 * ZsReport in onCreate.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Application;

import com.soldano.report.ZsReport;

public class ZsAplication extends Application {

	/** 游戏接入了广点通时设为 true */
	public static boolean isUserGDT = false;

	@Override
	public void onCreate() {
		super.onCreate();
		ZsReport.getInstance().onApplication(this);
	}
}
