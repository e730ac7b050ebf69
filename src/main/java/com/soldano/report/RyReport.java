/*
 * Implements the Report callbacks as logging stubs: each lifecycle, register, pay and custom-event
 * method only writes a fixed message through BaseZHwanCore.sendLog and passes nothing on. The pay
 * and custom-event methods also append the map's toString(), so they need a non-null INFO;
 * EventType is ignored.
 */
package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import com.lanvadex.msdk.BaseZHwanCore;

import java.util.HashMap;

public class RyReport implements Report{

	@Override
	public void onApplication(Context context) {
		BaseZHwanCore.sendLog("RyReport aplication...");
		
	}

	@Override
	public void onCreate(Activity activity) {
		BaseZHwanCore.sendLog("RyReport onCreate...");
		
	}

	@Override
	public void onStart(Activity activity) {
		BaseZHwanCore.sendLog("RyReport onStart...");
		
	}

	@Override
	public void onResume(Activity activity) {
		BaseZHwanCore.sendLog("RyReport onResume...");
		
	}

	@Override
	public void onPause(Activity activity) {
		BaseZHwanCore.sendLog("RyReport onPause...");
		
	}

	@Override
	public void onStop(Activity activity) {
		BaseZHwanCore.sendLog("RyReport onStop...");
		
	}

	@Override
	public void onDestroy(Activity activity) {
		BaseZHwanCore.sendLog("RyReport onDestroy...");
		
	}

	@Override
	public void onRestart(Activity activity) {
		BaseZHwanCore.sendLog("RyReport onRestart...");
		
	}

	@Override
	public void onRegisterEvent(Context context, HashMap<String, String> INFO) {
		BaseZHwanCore.sendLog("RyReport onRegisterEvent...");
		
	}

	@Override
	public void onPayEvent(Context context, HashMap<String, String> INFO) {
		// For a map built by ReportData this logs fields such as goodPrice and gameOrder, in
		// HashMap's unspecified order.
		BaseZHwanCore.sendLog("RyReport onPayEvent..."+INFO.toString());
	}

	@Override
	public void onCustomEvent(Context context, String EventType,HashMap<String, String> INFO) {
		BaseZHwanCore.sendLog("RyReport onCustomEvent..."+INFO.toString());
	}

}
