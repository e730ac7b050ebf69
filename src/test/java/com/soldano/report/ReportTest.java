/*
 * Checks the reporting around _ZSwan pays: a paid order reaches RyReport's pay event, and an
 * unpaid one is saved as a row in the jrtt_pay table. The isReport flag decides whether ZsReport
 * events are logged. Results are read from the zssdk log tag and from the database behind
 * JrttPayDao.
 */
package com.soldano.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.lanvadex.db.JrttPayDao;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.sdk.SdkTestSupport;
import com.lanvadex.msdk.api.sdk._ZSwan;
import com.soldano.wxminpay.utils.StringUtils;


import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReportTest extends SdkTestSupport {

	private boolean logged(String start) {
		return ShadowLog.getLogsForTag("zssdk").stream().anyMatch(item -> item.msg.startsWith(start));
	}

	/** Pays through the mini program and comes back from WeChat with its success answer. */
	private void payAndComeBack(_ZSwan zs, String gameOrder, boolean paid) throws Exception {
		zs.pay(activity, order(gameOrder));
		// The server order exists only once the pay has started the mini program, so markPaid must
		// come after this wait and before the WeChat answer.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		if (paid) {
			server.markPaid(gameOrder);
		}
		comeBackWithSuccess();
	}

	@Test
	public void paidOrderIsReportedUnpaidOneSaved() throws Exception {
		_ZSwan zs = new _ZSwan(activity, bean(), listener);
		zs.login();
		waitCall("LoginCallback 1");
		payAndComeBack(zs, "r1", true);
		waitCall("payCallback 1");
		payAndComeBack(zs, "r2", false);
		// r1 was marked paid and r2 was not; the test expects an onPayEvent line naming r1 and a
		// pay-status line for r2.
		waitFor(() -> logged("RyReport onPayEvent...") && logged("r2支付状态[Report]"));
		assertTrue(ShadowLog.getLogsForTag("zssdk").stream()
				.anyMatch(item -> item.msg.startsWith("RyReport onPayEvent...") && item.msg.contains("gameOrder=r1")));
		waitFor(() -> {
			try (Cursor c = new JrttPayDao(activity).getReadableDatabase().rawQuery(
					"SELECT goodName, momey FROM jrtt_pay WHERE goodId = ?", new String[] {"g60"})) {
				// Exactly one row for goods g60 must exist, with momey read as the integer 6 from
				// the order's 6.50.
				return c.moveToFirst() && "60元宝".equals(c.getString(0)) && c.getInt(1) == 6 && !c.moveToNext();
			}
		});
	}

	@Test
	public void channelDataDecidesWhetherEventsReachRyReport() {
		assertTrue(ReportData.getChannelData(activity) != null);
		assertEquals("1", BaseZHwanCore.isReport);
		ZsReport.getInstance().onStop(activity);
		assertTrue(logged("RyReport onStop..."));
		ShadowLog.clear();
		BaseZHwanCore.isReport = "0";
		ZsReport.getInstance().onStop(activity);
		assertFalse(logged("RyReport"));
		// isReport is static, so it is set back to "1" for the tests that follow.
		BaseZHwanCore.isReport = "1";
	}

	@Test
	public void isEqualsHandlesNulls() {
		assertTrue(StringUtils.isEquals(null, null));
		assertFalse(StringUtils.isEquals(null, "a"));
		assertFalse(StringUtils.isEquals("a", null));
		// new String gives a distinct object, so this checks equal content rather than identity.
		assertTrue(StringUtils.isEquals("a", new String("a")));
	}
}
