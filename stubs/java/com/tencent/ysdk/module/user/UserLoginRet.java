/*
 * Stand-in for the app-store sign-in and billing SDK, which no registry serves: just enough for
 * this project to run. See README.md.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag = -1;
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String accessToken = "";
	public String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}
}
