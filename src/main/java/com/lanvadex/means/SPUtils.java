/*
 * Saves accounts in a private SharedPreferences file keyed by account name, so saving the same
 * account again overwrites its entry.
 */
package com.lanvadex.means;

import android.content.Context;

/**
 * 本地保存的账号列表
 */
public class SPUtils {

	public static final String USER_LIST = "ry_user_list";

	/**
	 * 保存账号，savePassword 为 false 时不保存密码
	 */
	public static void putUserToList(Context context, String account, String password, boolean savePassword) {
		// An empty string marks that no password was kept; apply writes to disk asynchronously.
		context.getSharedPreferences(USER_LIST, Context.MODE_PRIVATE).edit()
				.putString(account, savePassword ? password : "").apply();
	}
}
