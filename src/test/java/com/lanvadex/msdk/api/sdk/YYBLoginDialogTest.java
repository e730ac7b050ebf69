/*
 * Shows YYBLoginDialog on the test activity, clicks its buttons by resource name and collects each
 * code passed to the dialog's callback. The tests expect QQ to give 1 and WeChat 2, each closing
 * the dialog. Help must leave the dialog open and open exactly one customer-service dialog, even
 * when tapped twice.
 */
package com.lanvadex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvadex.means.OutilTool;
import com.tgsdkUi.view.com.RyClientServiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class YYBLoginDialogTest extends SdkTestSupport {

	private final List<Integer> choices = new ArrayList<Integer>();

	private YYBLoginDialog click(String button) {
		// Each click builds a new dialog, so choices gathers codes across calls in click order.
		YYBLoginDialog dialog = new YYBLoginDialog(activity, (code, bundle) -> choices.add(code));
		dialog.show();
		dialog.findViewById(OutilTool.getIdByName(button, "id", activity)).performClick();
		return dialog;
	}

	@Test
	public void qqGives1AndWeChat2EachClosing() {
		assertFalse(click("iv_login_qq").isShowing());
		assertFalse(click("iv_login_wx").isShowing());
		assertEquals(List.of(1, 2), choices);
	}

	@Test
	public void helpOpensCustomerServiceOnce() throws Exception {
		YYBLoginDialog dialog = click("iv_yyb_help");
		dialog.findViewById(OutilTool.getIdByName("iv_yyb_help", "id", activity)).performClick();
		assertTrue(dialog.isShowing());
		assertTrue(choices.isEmpty());
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RyClientServiceDialog).count());
	}
}
