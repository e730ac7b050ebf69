/*
 * A marker interface with no methods, taken by tgpla_qq_members.
 */
package com.lanvadex.msdk.api.listener;

public interface TgQQvipListener {
}
