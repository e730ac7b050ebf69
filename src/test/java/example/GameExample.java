package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.sdk.SdkTestSupport;
import com.lanvadex.msdk.api.sdk.YSDKWan;
import com.lanvadex.msdk.api.sdk.YYBLoginDialog;
import com.lanvadex.msdk.api.sdk._ZSwan;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example: a game's calls on both adapters, each callback printed. Robolectric plays Android
 * and the user (the taps, the trip to WeChat and the mini program's answer); the server stand-in
 * answers.
 * Run: mvn -q test -Dtest=GameExample
 */
public class GameExample extends SdkTestSupport {

	@Test
	public void play() throws Exception {
		System.out.println("== YSDKWan");
		YSDKWan ysdk = new YSDKWan(activity, bean(), listener);
		ysdk.init();
		waitCall("InitCallback 1");
		ysdk.login();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof YYBLoginDialog);
		ShadowDialog.getLatestDialog().findViewById(OutilTool.getIdByName("iv_login_qq", "id", activity)).performClick();
		waitCall("LoginCallback 1");
		ysdk.pay(activity, order("demo-1"));
		waitCall("payCallback 2");
		ysdk.exitGame(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitCall("ExitCallback 1");

		System.out.println("== _ZSwan");
		calls.clear();
		_ZSwan zs = new _ZSwan(activity, bean(), listener);
		zs.init();
		zs.login();
		waitCall("LoginCallback 1");
		zs.pay(activity, order("demo-2"));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		comeBackWithSuccess();
		waitCall("payCallback 1");
		zs.exitGame(activity);
		waitCall("ExitCallback 1");
	}
}
