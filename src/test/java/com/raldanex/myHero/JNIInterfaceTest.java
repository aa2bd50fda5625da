/*
 * Each test launches the app and then calls JNIInterface's static entry points. The native
 * callbacks land in ShadowJNIInterface.calls, and the Mi SDK stub decides whether sign-in and
 * payment succeed.
 */
package com.raldanex.myHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.raldanex.myHero.mi.Start;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JNIInterfaceTest {
	private Activity activity;

	@Before
	public void launch() throws Exception {
		// Launching records exactly one call of its own, so each test's first callback is read
		// from index 1.
		ShadowJNIInterface.calls.clear();
		activity = Start.launch().get();
	}

	private void signIn() {
		// The sign-in answer is posted to the UI thread, hence the idle.
		JNIInterface.getUserId(10000, "");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signInAnswersTheAccountOrAFailure() {
		signIn();
		assertEquals("mobageCallBack 登录失败 10001", ShadowJNIInterface.calls.get(1));
		MiCommplatform.getInstance().setAccount(new MiAccountInfo(20483));
		signIn();
		assertEquals("mobageCallBack 20483 10000", ShadowJNIInterface.calls.get(2));
	}

	@Test
	public void paymentAsksForTheMibiOfTheIndex() {
		// The text holds order id, user id and an index. Index 3 charges 10 mibi and index 5
		// charges 100, with the user info built as u=42&g=3.
		JNIInterface.getUserId(10002, "order7,42,3");
		assertEquals("mobageCallBack 购买失败 10003", ShadowJNIInterface.calls.get(1));
		MiBuyInfoOnline item = MiCommplatform.getInstance().getLastPurchase();
		assertEquals(10, item.getMiBi());
		assertEquals("order7", item.getCpOrderId());
		assertEquals("u=42&g=3", item.getCpUserInfo());

		MiCommplatform.getInstance().setPaid(true);
		JNIInterface.getUserId(10002, "order8,42,5");
		assertEquals("mobageCallBack 购买成功 10004", ShadowJNIInterface.calls.get(2));
		assertEquals(100, MiCommplatform.getInstance().getLastPurchase().getMiBi());

		// With only two fields, no purchase and no callback happen, so the count stays at 3.
		JNIInterface.getUserId(10002, "order9,42");
		assertEquals(3, ShadowJNIInterface.calls.size());
	}

	@Test
	public void screenSizeIsTheDisplays() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, JNIInterface.getScreenWidth());
		assertEquals(metrics.heightPixels, JNIInterface.getScreenHeight());
	}

	@Test
	public void md5KeepsLeadingZeros() {
		// Expects hex that keeps its leading zeros, and null for null input.
		assertEquals("002e3e367f4e4c68c001035f31899c83", JNIInterface.md5("hero119"));
		assertNull(JNIInterface.md5(null));
	}
}
