/*
 * Hosts the cocos2d-x game: it shows a splash layout, swaps in the game GL view two seconds later,
 * and overlays a WebView on demand. Native code reaches the overlay only through the static
 * m_handler, which runs on the main thread and opens, loads or closes the view by message code.
 * The WebView and its AbsoluteLayout container are built lazily on the first show, sized from the
 * screen and a layout type, and removed entirely on close so the next show rebuilds them. The back
 * key brings up an exit dialog.
 */
package com.raldanex.myHero.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.raldanex.common.UpdateManager;
import com.raldanex.myHero.JNIInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class myHero extends Cocos2dxActivity {
	private static final String TAG = "myHeroUC";
    private WebView mWebView;
    private WebViewClient mWebViewClient;
    private boolean isPortraitLayout;
    private static Activity s_activity;
    private AbsoluteLayout mContent;
    private AbsoluteLayout.LayoutParams mWebViewParams;
    /**
     * Base overlay width and height before scaling, in units of a 640 by 960 reference screen, or
     * 960 by 640 in landscape.
     */
    static final float[] DIMENSIONS_LANDSCAPE = { 380, 260 };
    static final float[] DIMENSIONS_PORTRAIT = { 260, 380 };
    /**
     * Static so JNIInterface can post to it; null until onCreate creates it.
     */
    public static Handler m_handler;

	private Cocos2dxGLSurfaceView mGLView;
	 
	 public void showNotice(String url) 
	  { 
	    
	    mWebView.loadUrl(url); 
	  } 
	 
	 public void showNoticeData(String url) 
	  { 
	   
	    // loadData treats the argument as HTML content rather than a URL, and the null encoding
	    // means the text is not read as base64.
	    mWebView.loadData(url, "text/html; charset=UTF-8", null);  
	  }
	 
	 private void loadurl(final WebView view, final String url)
	 {
		   view.loadUrl(url);
	 }
	 
	 /**
	  * Scales the base size by screen size over reference size, centres it horizontally and shifts
	  * it below vertical centre by an amount set by type. Example, 720 by 1280 portrait, type 1:
	  * scalex 1.125, scaley 1.333, width 293, height 507, x 213, y 386 plus 93 = 479.
	  */
	 private void initCreateView(int type){
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		float[] dimensions;
		if (display.getWidth() < display.getHeight()) {
			dimensions = DIMENSIONS_PORTRAIT;
		} else {
			dimensions = DIMENSIONS_LANDSCAPE;
		}
		
		float scaley = (float) ((float) display.getHeight() / 960.0);
		float scalex = (float) ((float) display.getWidth() / 640.0);
		// A square screen takes the landscape dimensions but keeps the portrait scales, since
		// neither comparison holds for it.
		if (display.getWidth() > display.getHeight()) {
			scaley = (float) ((float) display.getHeight() / 640.0);
			scalex = (float) ((float) display.getWidth() / 960.0);
		}
		int width_pos = 0;
		int height_pos = 0;
		int y_pos = 0;
		int x_pos = 0;
		// Any type other than 1, 2 or 3 leaves every size and offset at 0.
		if(type == 1){
			width_pos = (int) ((dimensions[0] * scalex) + 0.5F);
			height_pos = (int) (dimensions[1] * scaley + 0.5F);
			x_pos = (display.getWidth() - width_pos) / 2;
			y_pos = (display.getHeight() - height_pos) / 2 + (int) (70 * scaley);
		}else if(type == 2){
			width_pos = (int) ((dimensions[0] * scalex) + 0.5F);
			height_pos = (int) (dimensions[1] * scaley + 0.5F);
			x_pos = (display.getWidth() - width_pos) / 2;
			y_pos = (display.getHeight() - height_pos) / 2 + 50;
		}else if(type == 3){
			width_pos = (int) ((dimensions[0] * scalex) + 0.5F);
			height_pos = (int) (dimensions[1] * scaley + 0.5F);
			x_pos = (display.getWidth() - width_pos) / 2;
			y_pos = (display.getHeight() - height_pos) / 2 + 120;
		}
		Log.e(TAG, "initCreateView"+width_pos+":"+height_pos+" :"+y_pos+":"+x_pos+"scalex"+scalex+"scaley"+scaley);
		mContent = new AbsoluteLayout(this);
		// Its height, height_pos plus y_pos, leaves room for the WebView that is placed at y_pos
		// inside it.
		AbsoluteLayout.LayoutParams contentParams = new AbsoluteLayout.LayoutParams(
				display.getWidth(), height_pos + y_pos, 0, y_pos
				);
		mContent.setLayoutParams(contentParams);
		this.addContentView(mContent, contentParams);
		if (display.getWidth() < display.getHeight()) {
			isPortraitLayout = true;
		} else {
			isPortraitLayout = false;
		}
		initWebView();
		// With the example above the WebView gets width 506, height 507 and position 106, 479
		// inside the container.
		mWebViewParams = new AbsoluteLayout.LayoutParams(width_pos+x_pos,
				height_pos,x_pos/2,
				y_pos );
		mContent.addView(mWebView,mWebViewParams);
	 }
	 
	 private void initWebView(){
		 mWebView = new WebView(this); 
		 mWebView.setVerticalScrollbarOverlay(true);
		 mWebView.setHorizontalScrollbarOverlay(true);
		 mWebView.setVerticalScrollBarEnabled(true);
		 mWebView.setHorizontalScrollBarEnabled(false);

		 //打开js脚本
		 mWebView.getSettings().setJavaScriptEnabled(true);
		 //载入插件,比如说FLASH
		 mWebView.getSettings().setPluginsEnabled(true);
		 mWebView.setBackgroundColor(255);
		 // Returning true after loading the link in the same view keeps navigation inside the
		 // overlay rather than handing it to another app.
		 mWebViewClient = new WebViewClient() {
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url)
			 {
			 loadurl(view,url);
			 return true;
			 }
			 };
		 
		 mWebView.setWebViewClient(mWebViewClient);
		 
		 mWebView.setWebChromeClient(new WebChromeClient() {
			 @Override
			 public void onProgressChanged(WebView view, int progress) {
			 super.onProgressChanged(view, progress);
			 }
			 });
	 }
	 
	 /**
	  * Runs from the delayed task in onCreate: replaces the splash layout with the game layout,
	  * wires the GL view to its text field, then starts the update check.
	  */
	 private void initCocosView(){
			String packageName = getApplication().getPackageName();
			super.setPackageName(packageName);
	        setContentView(R.layout.game_demo);
	        mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
	        mGLView.setTextField((Cocos2dxEditText)findViewById(R.id.textField));
	    	UpdateManager manager = new UpdateManager(this);
			// 检查软件更新
			manager.checkUpdate();
	 }
	 
	    @Override
	    protected void onCreate(final Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        String packageName = getApplication().getPackageName();
	        
	        setContentView(R.layout.splashscreen);
	        PackageManager packageManager = getApplication().getPackageManager();
	        ApplicationInfo appInfo;
	        try {
	            appInfo = packageManager.getApplicationInfo(packageName, 0);
	            // Native code needs the activity and application info before it asks for screen
	            // size or the APK path; without them startup stops with a RuntimeException.
	            JNIInterface.init(this,appInfo);
	        } catch (PackageManager.NameNotFoundException e) {
	        	e.printStackTrace();
	            throw new RuntimeException("Unable to locate assets, aborting...");
	        }  

	        s_activity = this;
			// Created on the main thread, so messages from JNIInterface are handled there
			// whichever thread sends them.
			m_handler = new Handler() {
			    @Override
			    public void handleMessage(Message msg) {
					switch (msg.what){
				    case 0:{
				    	closeWebView();
				    	break;
				    }
				    case 3:{
				    	Bundle data = msg.getData(); 
				    	// Both showing branches pass msg.what on as the layout type, so it also
				    	// sets placement when the view is first built.
				    	showWebViewData(data.getString("url"),msg.what);
				    	break;
				    }
				    default:
				    {
				    	Bundle data = msg.getData();
				    	showWebView(data.getString("url"),msg.what);
				    }
		            
				    }
			    }
			};
			
	        // 显示启动画面后再初始化游戏视图
	        m_handler.postDelayed(new Runnable() { 
	        	// Until this runs, mGLView is null, which onPause and onResume check for.
	        	public void run() { 
	        		initCocosView();
	        	}
	        	},2000);
	    }

	    public void showWebViewData(String url_notice,int type){
	    	// The view is built only when absent, so type affects layout only on the first show
	    	// after a close.
	    	if(mWebView == null) initCreateView(type);
	    	Log.e(TAG, "showWebViewData "+url_notice);
	    	showNoticeData(url_notice);
	    }
	    
	    public void showWebView(String url_notice,int type){
	    	if(mWebView == null) initCreateView(type);
	    	Log.e(TAG, "showWebView "+url_notice);
	    	showNotice(url_notice);
	    }
	    
	    
	    /**
	     * Detaches and destroys the WebView, removes its container from the content root and
	     * clears mWebView so the next show rebuilds both; with no view present it does nothing.
	     */
	    public void closeWebView(){
	    	if(mWebView != null){
	    		mContent.updateViewLayout(mWebView, mWebViewParams);
	    		mContent.removeView(mWebView);
	    		mWebView.destroy();
	    		((ViewGroup) findViewById(android.R.id.content)).removeView(mContent);
	    		mWebView = null;
	    	}
	    }
	    
	    @Override
	    protected void onPause() {
	        super.onPause();
	        if(mGLView != null){
	        mGLView.onPause();
	        }
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        if(mGLView != null){
	        mGLView.onResume();
	        }
	    }
	    
	    @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    		 int keyCode = event.getKeyCode();
	    		 switch (keyCode) {
	             // The dialog opens on key down. The event then reaches the views, the game view
	             // included, but not the activity, whose back handling would close it behind the dialog.
	             case KeyEvent.KEYCODE_BACK:
	            	 Log.v(TAG, "123");
	                 new AlertDialog.Builder(s_activity)
	                     .setTitle("是否退出串烧三国")
	                     .setPositiveButton("确定",
	                       new DialogInterface.OnClickListener(){
	                         public void onClick(DialogInterface dialog, int which) {
	                        	 Log.v(TAG, "345");
	                        	 // Native code is told to finish before the activity itself
	                        	 // finishes.
	                        	 JNIInterface.finish();
	                             finish();
	                         }
	                     })
	                     .setNegativeButton("取消",
	                       new DialogInterface.OnClickListener(){
	                         public void onClick(DialogInterface dialog, int which) {
	                        	 Log.v(TAG, "456");
	                         }
	                     })
	                     .show();
	                 getWindow().superDispatchKeyEvent(event);
	                 return true;
	            default:
	                 break;
	    		}
	    	}
	    	return super.dispatchKeyEvent(event);
	    }
	    
	    static {
	        // Both libraries load when the class is first initialised, before onCreate runs.
	        System.loadLibrary("cocosdenshion");
	        System.loadLibrary("game");
	    }
}
