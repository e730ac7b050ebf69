/*
 * Holds a channel's app id, channel and app name as returned by ReportData.getChannelData; it has
 * setters only.
 */
package com.soldano.report.bean;

/**
 * ZSmultil 中的渠道数据
 */
public class ChannelBean {
	private String appId;
	private String channel;
	private String appName;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
