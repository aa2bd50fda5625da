// Stand-in for the cocos2d-x engine's activity: a plain Activity that logs the package name the game
// hands it. The real engine is native and is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	protected void setPackageName(String packageName) {
		Log.i("Cocos2dxActivity", "setPackageName " + packageName);
	}
}
