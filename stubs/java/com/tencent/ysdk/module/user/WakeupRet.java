/*
 * Stand-in for the app-store sign-in and billing SDK, which no registry serves: just enough for
 * this project to run. See README.md.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
}
