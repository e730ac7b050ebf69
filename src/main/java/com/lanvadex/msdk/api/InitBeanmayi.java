/*
 * Carries the game's identifiers to the backend and holds login statistics written back by the
 * SDK. The thirteen fields from gameid to wifiIp are read by RequestManager.gameParams into each
 * game-tagged request. loginmemory2, oufo, status and logintime2 are set by
 * ZsPlatform.loginGetCallBack and read by the login statistics requests. Every string field starts
 * empty, so an unset field is sent as an empty value rather than dropped.
 */
package com.lanvadex.msdk.api;

/**
 * 游戏方填写的初始化参数，以及SDK登录后回写的统计数据
 */
public class InitBeanmayi {
	private String gameid = "";
	private String platform = "";
	private String channel = "";
	private String area = "";
	private String pkid = "";
	private String pcid = "";
	private String lid = "";
	private String mac = "";
	private String appid = "";
	private String adid = "";
	private String adtype = "";
	private String version = "";
	/**
	 * Sent as the userIP field and also used as the ip inside pdata when ZsPlatform is
	 * constructed.
	 */
	private String wifiIp = "";
	/**
	 * Available memory in megabytes as a string, taken at login through OutilTool.getMemory.
	 */
	private String loginmemory2 = "";
	/**
	 * The raw login response text, stored even when it cannot be parsed.
	 */
	private String oufo = "";
	/**
	 * Set to "1" after a login response with status true and "0" after status false; left as it
	 * was when the response is not valid JSON.
	 */
	private String status = "";
	/**
	 * Milliseconds since the epoch of the latest login response; 0 until the first one.
	 */
	private long logintime2;

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getplatform() {
		return platform;
	}

	public void setplatform(String platform) {
		this.platform = platform;
	}

	public String getchannel() {
		return channel;
	}

	public void setchannel(String channel) {
		this.channel = channel;
	}

	public String getarea() {
		return area;
	}

	public void setarea(String area) {
		this.area = area;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getPcid() {
		return pcid;
	}

	public void setPcid(String pcid) {
		this.pcid = pcid;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getversion() {
		return version;
	}

	public void setversion(String version) {
		this.version = version;
	}

	public String getWifiIp() {
		return wifiIp;
	}

	public void setWifiIp(String wifiIp) {
		this.wifiIp = wifiIp;
	}

	public String getLoginmemory2() {
		return loginmemory2;
	}

	public void setLoginmemory2(String loginmemory2) {
		this.loginmemory2 = loginmemory2;
	}

	public String getOufo() {
		return oufo;
	}

	public void setOufo(String oufo) {
		this.oufo = oufo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getLogintime2() {
		return logintime2;
	}

	public void setLogintime2(long logintime2) {
		this.logintime2 = logintime2;
	}
}
