// The start, standing in for the phone that launches the game: Robolectric starts the app from its
// manifest (myHeroApplication, then the launcher activity), prints the app's log, lets the splash
// give way to the game view and the update check run, and prints what the screen shows. The
// README's start command runs it; it is not one of the tests.
package com.raldanex.myHero.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Launches the app's launcher activity as the phone does, with the splash up. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, intent).setup();
	}

	/** Runs the UI thread until done says so, for 10 s at most, while other threads work. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the UI thread until the update check has answered with a dialog or a message. */
	public static void awaitUpdateCheck() throws InterruptedException {
		runUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		show(activity, "the splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show(activity, "after 2 s");
		awaitUpdateCheck();
		show(activity, "after the update check");
	}

	private static void show(Activity activity, String when) {
		System.out.println("=== the screen, " + when + ":");
		print((View) activity.findViewById(android.R.id.content), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view, String indent) {
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " @id/" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
