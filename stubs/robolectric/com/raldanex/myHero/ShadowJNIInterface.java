// Stand-in for the native game library (libgame, libcocosdenshion), which is not rebuilt here: a
// Robolectric shadow that receives JNIInterface's native calls, logs each one and keeps it for a
// caller to read.
package com.raldanex.myHero;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIInterface.class)
public class ShadowJNIInterface {
	public static final List<String> calls = new ArrayList<String>();

	private static void call(String call) {
		Log.i("libgame", call);
		calls.add(call);
	}

	@Implementation
	protected static void mobageCallBack(String ret, int error) {
		call("mobageCallBack " + ret + " " + error);
	}

	@Implementation
	protected static void gamApkpath(String path) {
		call("gamApkpath " + path);
	}

	@Implementation
	protected static void finish() {
		call("finish");
	}
}
