package com.lanvadex.msdk;

import android.util.Log;

/**
 * SDK公共状态与日志
 */
public class BaseZHwanCore {

	/** 服务器返回 is_switch 为1时切换为单平台 */
	public static boolean isSwitch = false;
	/** 渠道配置 ZSmultil 的 isReport，"1" 为上报 */
	public static String isReport = "";

	public static void sendLog(String msg) {
		Log.d("zssdk", msg);
	}
}
