package com.raldanex.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.raldanex.myHero.mi.R;
import com.raldanex.myHero.mi.Start;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the update check against a version list that a loopback server serves on the manifest's address. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * These are the bytes served for /myHero.apk, which the download test compares with the file
	 * the installer receives.
	 */
	private static final byte[] APK = "apk bytes".getBytes(StandardCharsets.UTF_8);
	private HttpServer server;
	private String base;

	/**
	 * Must run before the check starts. A test that skips it leaves no server, and the check then
	 * fails to connect.
	 */
	private void serve(String list) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		URI address = URI.create(pm.getApplicationInfo("com.raldanex.myHero.mi", PackageManager.GET_META_DATA).metaData.getString("update_url"));
		base = "http://127.0.0.1:" + address.getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals(address.getPath()) ? list.replace("BASE", base).getBytes(StandardCharsets.UTF_8)
					: exchange.getRequestURI().getPath().equals("/myHero.apk") ? APK : null;
			// A length of -1 tells HttpServer there is no body. The 404 makes the client's
			// getInputStream throw.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			// Closing the body ends the exchange, including on a 404.
			try (OutputStream os = exchange.getResponseBody()) {
				if (body != null) os.write(body);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// Null when the test never called serve. stop(0) does not wait for open exchanges.
		if (server != null) server.stop(0);
	}

	/**
	 * Builds one list entry with the version given as text. BASE is replaced later by serve.
	 */
	private static String entry(int version, String refer, String apk) {
		return "{\"version\":\"" + version + "\",\"name\":\"myHero\",\"url\":\"BASE/" + apk + "\",\"refer\":\"" + refer + "\"}";
	}

	private static Activity checkUpdate() throws Exception {
		Activity activity = Start.launch().get();
		// Advances the UI thread's clock by 2 s, as Start.start does, before waiting for the
		// check's dialog or message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Start.awaitUpdateCheck();
		return activity;
	}

	private static void click(int which) {
		// Clicks the most recently shown alert dialog, then runs whatever the click posted to the
		// UI thread.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Version 2 is newer than the installed build, because nothingNewerSaysSo expects version
		// 1 not to be.
		serve("[" + entry(2, "102", "myHero.apk") + "]");
		Activity activity = checkUpdate();
		assertEquals(activity.getString(R.string.soft_update_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.soft_updating), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// The download runs on a worker thread, so the test polls until the install intent is
		// started.
		Start.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent carries a file URI, so its path points at the downloaded copy.
		assertArrayEquals(APK, Files.readAllBytes(Paths.get(install.getData().getPath())));
		// DOWNLOAD_FINISH dismissed the progress dialog before the intent was started.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void laterClosesTheNotice() throws Exception {
		serve("[" + entry(2, "102", "myHero.apk") + "]");
		Activity activity = checkUpdate();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void nothingNewerSaysSo() throws Exception {
		serve("[" + entry(1, "102", "myHero.apk") + "]");
		Activity activity = checkUpdate();
		assertEquals(activity.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noServerOrBadDownloadSaysWrongUrlAndTheGameRuns() throws Exception {
		// No serve call has been made, so nothing listens and the check falls into WRONG_URL.
		Activity activity = checkUpdate();
		assertEquals(activity.getString(R.string.soft_update_wrong_url), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Clears the first message so that runUntil waits for a new one.
		ShadowToast.reset();
		// missing.apk gets a 404, so the check succeeds and the download fails.
		serve("[" + entry(2, "102", "missing.apk") + "]");
		new UpdateManager(activity).checkUpdate();
		Start.awaitUpdateCheck();
		click(AlertDialog.BUTTON_POSITIVE);
		Start.runUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.soft_update_wrong_url), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void parseUrlPrefersTheReferThenThe102EntryAndFallsBackToDefaults() throws Exception {
		serve("[" + entry(3, "200", "a.apk") + "," + entry(4, "102", "b.apk") + "," + entry(5, "300", "c.apk") + "]");
		// This path must match the manifest's update_url path, because any other path gets a 404
		// from serve.
		String list = base + "/version.json";
		// Refer 300 matches the third entry exactly. Refer 400 matches none, so the 102 entry is
		// chosen.
		assertEquals(base + "/c.apk", VersionProperty.parseURL(list, "300").getUrl());
		assertEquals(base + "/b.apk", VersionProperty.parseURL(list, "400").getUrl());

		// The list path gives a 404, so the test expects an empty url and the default refer 102.
		VersionProperty none = VersionProperty.parseURL(base + "/nothing.json", "300");
		assertEquals("", none.getUrl());
		assertEquals("102", none.getRefer());
	}
}
