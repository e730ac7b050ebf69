/*
 * Static session fields filled by a successful login; an empty token means no current login.
 */
package com.lanvadex.msdk.api;

/**
 * 当前登录账号信息
 */
public class LoginInfomayi {
	public static String zhognshangToken = "";
	public static String zhognshangUid = "";
	public static String zhognshangAccount = "";
}
