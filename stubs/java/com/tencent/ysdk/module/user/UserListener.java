/*
 * Stand-in for the app-store sign-in and billing SDK, which no registry serves: just enough for
 * this project to run. See README.md.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet relationRet);
}
