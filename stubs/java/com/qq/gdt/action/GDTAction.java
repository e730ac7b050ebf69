/*
 * Stand-in for the ad-tracking SDK, which no registry serves: it only logs each action. See
 * README.md.
 */
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

	public static void logAction(String action) {
		Log.d("GDTAction", action);
	}

	public static void logAction(String action, JSONObject params) {
		Log.d("GDTAction", action + " " + params);
	}
}
