/*
 * Callbacks the game implements for init, login, account switch, pay and exit, each with a result
 * code and a Bundle of details.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * 游戏方实现的回调，code 1 成功，2 失败
 */
public interface TgPlatFormListener {
	void InitCallback(int code, Bundle bundle);

	void LoginCallback(int code, Bundle bundle);

	void ChangeAccountCallback(int code, Bundle bundle);

	void payCallback(int code, Bundle bundle);

	void ExitCallback(int code, Bundle bundle);
}
