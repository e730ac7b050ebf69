/*
 * Event sink for channel reporting: app start, each activity lifecycle step, registration, payment
 * and custom events. ZsReport forwards to one implementation only when reporting is enabled.
 */
package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 渠道数据上报
 */
public interface Report {
	void onApplication(Context context);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onRegisterEvent(Context context, HashMap<String, String> INFO);

	void onPayEvent(Context context, HashMap<String, String> INFO);

	void onCustomEvent(Context context, String EventType, HashMap<String, String> INFO);
}
