// Stand-in for the Xiaomi game-centre SDK's platform (sign-in and billing are not rebuilt here).
// Sign-in answers with the account a caller set, and fails when none is set. Billing answers
// unpaid unless a test's own call set it to pay, and keeps the last item it was asked to charge.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
	private static final String TAG = "MiCommplatform";
	public static final int LOGIN_FAILED = -1;
	public static final int PAY_FAILED = -18003;
	private static MiCommplatform instance;
	private MiAccountInfo account;
	private boolean paid;
	private MiBuyInfoOnline lastPurchase;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
		Log.i(TAG, "Init " + appInfo);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void setAccount(MiAccountInfo account) {
		this.account = account;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public MiBuyInfoOnline getLastPurchase() {
		return lastPurchase;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		Log.i(TAG, "miLogin " + (account == null ? "no account" : account.getUid()));
		listener.finishLoginProcess(account == null ? LOGIN_FAILED : 0, account);
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline item, OnPayProcessListener listener) {
		lastPurchase = item;
		Log.i(TAG, "miUniPayOnline " + item.getMiBi() + " mibi, paid " + paid);
		listener.finishPayProcess(paid ? 0 : PAY_FAILED);
	}
}
