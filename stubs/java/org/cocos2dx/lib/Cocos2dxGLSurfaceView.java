// Stand-in for the cocos2d-x engine's game view. It renders nothing (the renderer is native and not
// rebuilt); it logs what the activity hands it, and like the engine's view it takes the focus and
// keeps the back and menu keys for the game.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static final String TAG = "Cocos2dxGLSurfaceView";

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(true);
	}

	public void setTextField(Cocos2dxEditText textField) {
		Log.i(TAG, "setTextField");
		requestFocus();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			Log.i(TAG, "key for the game " + keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
