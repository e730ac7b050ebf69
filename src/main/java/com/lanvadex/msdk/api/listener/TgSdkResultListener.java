/*
 * A single result callback; RyMerchantRouteManager uses it to forward each mini-program payment
 * outcome.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

public interface TgSdkResultListener {
	void onCallback(int code, Bundle bundle);
}
