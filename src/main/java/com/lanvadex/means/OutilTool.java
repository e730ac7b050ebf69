/*
 * Static helpers for looking up resource ids by name, showing short toasts and reading the
 * device's available memory in megabytes. It also builds the device-details JSON that ZsPlatform
 * sends as pdata.
 */
package com.lanvadex.means;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 工具类
 */
public class OutilTool {

	/**
	 * 按名称取资源id，未找到为0
	 */
	public static int getIdByName(String name, String type, String packageName, Context context) {
		// Resources.getIdentifier returns 0 when no resource matches, so callers must check for 0
		// before using the id.
		return context.getResources().getIdentifier(name, type, packageName);
	}

	public static int getIdByName(String name, String type, Context context) {
		return getIdByName(name, type, context.getPackageName(), context);
	}

	public static void showTost_zs(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 可用内存(MB)
	 */
	public static String getMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Integer division by 1048576 truncates, so 1610612735 bytes of free memory gives "1535".
		return String.valueOf(info.availMem / (1024 * 1024));
	}

	public static String mapToJson(HashMap<String, Object> map) {
		// Each map entry becomes a JSON member; since every value here is a String, all members
		// come out as JSON strings.
		return new JSONObject(map).toString();
	}

	/**
	 * 设备信息，作为 pdata 上报
	 */
	public static String addcommantinfo(Context context, String ip, String version) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ip", ip);
		map.put("version", version);
		map.put("model", Build.MODEL);
		map.put("brand", Build.BRAND);
		map.put("os", Build.VERSION.RELEASE);
		// The keys are ip, version, model, brand, os and package; key order in the output follows
		// HashMap iteration and is not fixed.
		map.put("package", context.getPackageName());
		return mapToJson(map);
	}
}
