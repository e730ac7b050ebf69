/*
 * Stand-in for the app-store sign-in and billing SDK, which no registry serves: just enough for
 * this project to run. See README.md.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX;

	public static ePlatform getEnum(int platform) {
		return values()[platform];
	}
}
