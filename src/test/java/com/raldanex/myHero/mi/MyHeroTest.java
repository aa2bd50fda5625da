/*
 * Each test launches the launcher activity and checks what the player sees and what reaches native
 * code. The splash comes first, and after 2 s of UI-thread time the engine view replaces it. Pause
 * and resume reach the engine view only once it exists, the back key asks before quitting, and
 * JNIInterface opens and closes a web overlay. Evidence comes from ShadowLog lines written by the
 * stubs and from ShadowJNIInterface.calls, which is cleared before every launch.
 */
package com.raldanex.myHero.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.raldanex.myHero.JNIInterface;
import com.raldanex.myHero.ShadowJNIInterface;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyHeroTest {
	private ActivityController<? extends Activity> controller;
	private Activity activity;

	@Before
	public void launch() throws Exception {
		ShadowJNIInterface.calls.clear();
		controller = Start.launch();
		activity = controller.get();
	}

	private void afterSplash() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void startShowsTheSplashThenTheGameView() {
		// The first MiCommplatform log line is Init's, whose text shows the app type and pay mode
		// the app configured.
		assertTrue(ShadowLog.getLogsForTag("MiCommplatform").get(0).msg.contains("appType=online payMode=custom"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The splash is the content view's first child.
		ImageView splash = (ImageView) content.getChildAt(0);
		assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
		assertTrue(ShadowJNIInterface.calls.contains("gamApkpath " + activity.getApplicationInfo().sourceDir));
		// The engine view does not exist while the splash is up.
		assertNull(activity.findViewById(R.id.game_gl_surfaceview));

		afterSplash();
		assertTrue(activity.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		// Only setTextField has been logged so far, so nothing was paused or resumed before the
		// view existed.
		assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxGLSurfaceView").size());
	}

	@Test
	public void pauseAndResumeReachTheEngineViewOnceItIsUp() {
		// This pause and resume come before the view exists and leave no log. The pair after the
		// splash adds exactly onPause and onResume.
		controller.pause().resume();
		afterSplash();
		controller.pause().resume();
		assertEquals("[setTextField, onPause, onResume]", ShadowLog.getLogsForTag("Cocos2dxGLSurfaceView").stream().map(l -> l.msg).toList().toString());
	}

	private AlertDialog pressBack() {
		// Both key down and key up are sent, then the idle lets the quit dialog show.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksBeforeQuitting() {
		afterSplash();
		AlertDialog dialog = pressBack();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The negative button keeps the game running, and no native finish call is made.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertFalse(ShadowJNIInterface.calls.contains("finish"));

		// The positive button calls native finish and then finishes the activity.
		pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowJNIInterface.calls.contains("finish"));
		assertTrue(activity.isFinishing());
	}

	private WebView overlay() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The overlay is the content view's last child, an AbsoluteLayout holding the WebView.
		// Anything else there means the overlay is closed.
		View layer = content.getChildAt(content.getChildCount() - 1);
		return layer instanceof AbsoluteLayout ? (WebView) ((ViewGroup) layer).getChildAt(0) : null;
	}

	@Test
	public void webOverlayShowsUrlsAndHtmlAndCloses() {
		JNIInterface.showWebView("http://127.0.0.1/notice", 2);
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = overlay();
		assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
		int y2 = ((AbsoluteLayout.LayoutParams) web.getLayoutParams()).y;

		JNIInterface.closeWebView();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(overlay());

		// Text that is not a URL is loaded as page data.
		JNIInterface.showWebView("<p>news</p>", 3);
		shadowOf(Looper.getMainLooper()).idle();
		web = overlay();
		assertEquals("<p>news</p>", shadowOf(web).getLastLoadData().data);
		// The same overlay sits 70 px lower with a second argument of 3 than with 2.
		assertEquals(70, ((AbsoluteLayout.LayoutParams) web.getLayoutParams()).y - y2);
	}
}
