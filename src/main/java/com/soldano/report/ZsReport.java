/*
 * Singleton gate in front of one Report implementation. Each forwarded event first loads the
 * channel data if it is not yet loaded, then passes the event on only when BaseZHwanCore.isReport
 * is exactly "1"; otherwise the event is dropped silently. The check runs on every call, so a
 * later change to isReport takes effect with the next event.
 */
package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import com.lanvadex.msdk.BaseZHwanCore;
import com.soldano.report.bean.ChannelBean;

import java.util.HashMap;

/**
 * 上报入口：首次使用时读取渠道数据，isReport 为 "1" 时把事件交给 RyReport
 */
public class ZsReport {

	private static ZsReport instance;
	private ChannelBean channelBean;
	/**
	 * Created together with the singleton, whether or not reporting is enabled.
	 */
	private final Report report = new RyReport();

	/**
	 * synchronized so that concurrent first calls still build a single instance.
	 */
	public static synchronized ZsReport getInstance() {
		if (instance == null) {
			instance = new ZsReport();
		}
		return instance;
	}

	private Report getReport(Context context) {
		if (channelBean == null) {
			// Loaded once when the result is non-null; a null result makes the next event try
			// again.
			channelBean = ReportData.getChannelData(context);
		}
		// "1".equals(...) returns false rather than throwing when isReport is null.
		return "1".equals(BaseZHwanCore.isReport) ? report : null;
	}

	public void onApplication(Context context) {
		Report r = getReport(context);
		if (r != null) {
			r.onApplication(context);
		}
	}

	public void onCreate(Activity activity) {
		Report r = getReport(activity);
		if (r != null) {
			r.onCreate(activity);
		}
	}

	public void onStart(Activity activity) {
		Report r = getReport(activity);
		if (r != null) {
			r.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		Report r = getReport(activity);
		if (r != null) {
			r.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		Report r = getReport(activity);
		if (r != null) {
			r.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		Report r = getReport(activity);
		if (r != null) {
			r.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		Report r = getReport(activity);
		if (r != null) {
			r.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		Report r = getReport(activity);
		if (r != null) {
			r.onDestroy(activity);
		}
	}

	/**
	 * Only the pay event is forwarded among the non-lifecycle events; registration and custom
	 * events have no entry point in this class.
	 */
	public void onPayEvent(Context context, HashMap<String, String> INFO) {
		Report r = getReport(context);
		if (r != null) {
			r.onPayEvent(context, INFO);
		}
	}
}
