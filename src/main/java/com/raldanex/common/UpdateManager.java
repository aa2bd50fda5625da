/*
 * A background check reads the update_url and update_refer meta-data, picks an entry through
 * VersionProperty.parseURL and compares its version with the installed versionCode. It then posts
 * one of NOTICE, NO_UPDATE or WRONG_URL. Choosing update opens the progress dialog and starts a
 * second thread, which posts DOWNLOAD percentages and then DOWNLOAD_FINISH, after which the APK is
 * handed to the installer. The two threads share mVersion (written by the check, read by the
 * download) and cancelUpdate (written by the cancel button, read by the download loop).
 */
package com.raldanex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldanex.myHero.mi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Checks the version list named by the manifest's update_url meta-data against the installed
 * versionCode, offers a newer version, downloads its APK and hands it to the installer. Network
 * work runs off the UI thread; results come back to the UI thread through mHandler.
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	/**
	 * These are the codes mHandler switches on. The check thread posts exactly one of the first
	 * three. The download thread posts any number of DOWNLOAD messages, then DOWNLOAD_FINISH or
	 * WRONG_URL, or nothing once cancelled.
	 */
	private static final int NOTICE = 1;
	private static final int NO_UPDATE = 2;
	private static final int WRONG_URL = 3;
	private static final int DOWNLOAD = 4;
	private static final int DOWNLOAD_FINISH = 5;

	private final Activity mContext;
	private VersionProperty mVersion;
	/**
	 * Set on the UI thread in showDownloadDialog before downloadApk starts, so the DOWNLOAD and
	 * DOWNLOAD_FINISH cases can use these fields without a null check.
	 */
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * Written by the download thread and read by installApk only after DOWNLOAD_FINISH arrives.
	 */
	private File mApkFile;
	private volatile boolean cancelUpdate;

	/**
	 * Bound to the main looper, so every case runs on the UI thread whichever thread posts the
	 * message.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTICE:
				showNoticeDialog();
				break;
			case NO_UPDATE:
				Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
				break;
			case WRONG_URL:
				// WRONG_URL can come from the check before any download dialog exists, so the
				// dialog field may still be null here.
				if (mDownloadDialog != null) mDownloadDialog.dismiss();
				Toast.makeText(mContext, R.string.soft_update_wrong_url, Toast.LENGTH_LONG).show();
				break;
			case DOWNLOAD:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			}
		}
	};

	public UpdateManager(Activity context) {
		mContext = context;
	}

	/** Reads the version list off the UI thread; a newer version opens the notice dialog. */
	public void checkUpdate() {
		new Thread() {
			public void run() {
				int result;
				try {
					String packageName = mContext.getPackageName();
					PackageManager pm = mContext.getPackageManager();
					// If the app has no meta-data, metaData is null. The resulting
					// NullPointerException falls into the catch below, as does an unknown package.
					Bundle meta = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
					mVersion = VersionProperty.parseURL(meta.getString("update_url"),
							String.valueOf(meta.get("update_refer")));
					int current = pm.getPackageInfo(packageName, 0).versionCode;
					// For example, a list version of 2 against an installed versionCode of 1 gives
					// NOTICE. An equal or lower version gives NO_UPDATE.
					result = mVersion.getVersion() > current ? NOTICE : NO_UPDATE;
				} catch (Exception e) {
					// No server, an answer other than 200 or no usable version in the list.
					Log.e(TAG, "checkUpdate", e);
					result = WRONG_URL;
				}
				mHandler.sendEmptyMessage(result);
			}
		}.start();
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
			.setTitle(R.string.soft_update_title)
			.setMessage(R.string.soft_update_info)
			.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showDownloadDialog();
				}
			})
			.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
	}

	private void showDownloadDialog() {
		View v = mContext.getLayoutInflater().inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
			.setTitle(R.string.soft_updating)
			.setView(v)
			.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					cancelUpdate = true;
				}
			})
			.show();
		// Started only after mProgress and mDownloadDialog are assigned, which the handler's
		// progress and finish cases rely on.
		downloadApk();
	}

	/** Downloads the APK at the entry's url into the app's storage, reporting progress in percent. */
	private void downloadApk() {
		new Thread() {
			public void run() {
				try {
					URLConnection conn = new URL(mVersion.getUrl()).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					// The file is named after the entry, for example myHero.apk, in the app's
					// external files folder. A later download with the same name overwrites it.
					mApkFile = new File(mContext.getExternalFilesDir(null), mVersion.getName() + ".apk");
					FileOutputStream fos = new FileOutputStream(mApkFile);
					byte[] buf = new byte[4096];
					int count = 0;
					int numread;
					// The cancel flag is checked before each read, so a cancel stops the loop at
					// the next buffer. read returns -1 at the end of the stream.
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// The 100L makes the product a long so that large files do not overflow an
						// int. For example, 2048 of 8192 bytes gives 204800 / 8192 = 25 percent.
						mHandler.obtainMessage(DOWNLOAD, (int) (count * 100L / length), 0).sendToTarget();
					}
					fos.close();
					is.close();
					// A cancelled download posts nothing, because the cancel button has already
					// dismissed the dialog.
					if (!cancelUpdate) mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} catch (IOException e) {
					Log.e(TAG, "downloadApk", e);
					// An HTTP error such as 404 makes getInputStream throw, so a missing APK also
					// ends up here.
					mHandler.sendEmptyMessage(WRONG_URL);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
