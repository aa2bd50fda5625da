/*
 * Bridges the native game library and Android: native code calls these static methods for screen
 * size, web view display, login and payment, and results return through the native mobageCallBack
 * with a status code. init must run first, since it stores the activity, display and application
 * info the other methods read. Web view requests become messages to myHero.m_handler, while login
 * and payment go through the MiCommplatform SDK, whose listeners report back to native code.
 */
package com.raldanex.myHero;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;

import com.raldanex.myHero.mi.myHero;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JNIInterface {
    private static final String TAG = "JNIInterface";
    static Display display;
    public static native void mobageCallBack(String ret,int error);
    private static ApplicationInfo appInfo;
    public static Activity s_activity;
    public static native void gamApkpath(String path);
    public static native void finish();
    private static int[] orderCoinArray = { 0, 1, 2, 3, 4, 5, 6 };


    static {
        System.loadLibrary("game");
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or null for null input or when MD5 is unavailable; %032x restores leading zeros
     * that BigInteger drops.
     */
    public static String md5(String string) {
        String validcode = null;
        if(string == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = string.getBytes();
            md.update(bytes, 0, bytes.length);
            validcode = String.format("%032x", new BigInteger(1,md.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return validcode;
    }

    /**
     * Must run before the other methods here; it also hands the APK path to native code through
     * setPackageName.
     */
    public static void init(Activity activity,ApplicationInfo appInfo) {
        s_activity = activity;
        display = activity.getWindowManager().getDefaultDisplay();
        JNIInterface.appInfo = appInfo;
        JNIInterface.setPackageName();
    }

    /**
     * Reads the display captured by init, so calling it earlier throws NullPointerException.
     */
    public static int getScreenWidth() {
        return display.getWidth();
    }

    public static int getScreenHeight() {
        return display.getHeight();
    }

    /**
     * The message's what carries type, which myHero's handler reads: 3 loads the string as HTML
     * data, 0 closes the view, and any other value loads it as a URL and also picks the layout
     * used when the view is first built.
     */
    public static void showWebView(String url,int type){
    	Message msg = new Message();  
    	Bundle data = new Bundle();
    	data.putString("url", url);
    	msg.setData(data);
    	msg.what = type;
        myHero.m_handler.sendMessage(msg);
    }
    
    /**
     * Sends what 0, which the handler treats as close; the url value in the bundle is not read for
     * that case.
     */
    public static void closeWebView(){
    	Message msg = new Message();
    	Bundle data = new Bundle();
    	data.putString("url", "0");
    	msg.setData(data);
    	msg.what = 0;
    	myHero.m_handler.sendMessage(msg);
    }
    
    
    /**
     * Reports to native code 10000 with the account uid when the SDK returns code 0, otherwise
     * 10001.
     */
    private static void xiaomiLogin() {
    	MiCommplatform.getInstance().miLogin(s_activity,
                    new OnLoginProcessListener() {
                            public void finishLoginProcess(int code,
                                            MiAccountInfo accountInfo) {
                                    // 登陆成功
                                    if (code == 0) {
                                        String uid = String.valueOf(accountInfo.getUid());
                                        mobageCallBack(uid, 10000);
                                    } else {
                                        mobageCallBack("登录失败", 10001);
                                    }
                            }
                    });
    }
    
    private static String sid;
    private static HandlerThread mSDKSetupThread;
    public static int getUserId(int state,String jsoninfo){
        Log.v(TAG, "java getUserId:" + String.valueOf(state) + " " + jsoninfo);
        switch (state){
            case 10000:
            {
            	Log.v(TAG, "xiaomi Login begin");
                // The handler is bound to the main looper, so the login call runs on the UI thread
                // whatever thread native code calls from.
                Handler mHandler = new Handler(Looper.getMainLooper()); // 在主线程执行登录
                mHandler.post(new Runnable() {  
                    @Override  
                    public void run() {  
                        xiaomiLogin();
                    }  
                });
                break;
            }
            case 10001:
            {
                break;
            }
            case 10002:
            {
                // Expects "orderId,uid,index"; any other count of parts is ignored, and a
                // non-numeric uid or index throws NumberFormatException.
                String[] parts = jsoninfo.split(",");
				if(parts.length != 3){
					break;
				}
                String uid = parts[1];
                int userid = Integer.parseInt(uid);
                // 获取orderid
                String orderId = parts[0];
                int index = Integer.parseInt(parts[2]);
                // Example: "A7,42,3" gives uid 42, index 3, note "u=42&g=3" and a coin value of 10
                // from the local table below.
                String noteString = "u=" + uid + "&g=" + parts[2];
                Log.v(TAG, "Note:" + noteString);
                Log.v(TAG, "代币支付结束");

                // 使用uni pay支付
                int[] orderCoinArray = { 0, 1, 6, 10, 30, 100, 300, 600, 900 };
                // index must lie from 0 to 8 to stay inside this local table.
                pay(orderCoinArray[index], orderId, userid, noteString);
            }
        }
        return 0;
    }
    
    /**
     * Submits an order with the amount in MiBi and reports to native code 10004 on result 0, and
     * 10003 for -18004, -18003 or any other result.
     */
    private static void pay(int coin, String orderId, int userid, String noteString) {
        MiBuyInfoOnline payItem = new MiBuyInfoOnline();
        payItem.setCpOrderId(orderId);
        payItem.setCpUserInfo(noteString);
        payItem.setMiBi(coin);

                MiCommplatform.getInstance().miUniPayOnline(s_activity,
                                payItem, new OnPayProcessListener() {
                                        public void finishPayProcess(int resultCode) {
                                                switch (resultCode) {
                                                case -18004:
				                        mobageCallBack("购买失败", 10003);
                                                        break;
                                                case -18003:
				                        mobageCallBack("购买失败", 10003);
                                                        break;
                                                case 0:
                                                        // 支付成功
                                                        mobageCallBack("购买成功", 10004);
                                                        break;
                                                default:
				                        mobageCallBack("购买失败", 10003);
                                                        break;
                                                }
                                        }
                                });
    }

	

    /**
     * Reads appInfo, so it works only after init has stored that field.
     */
    protected static void setPackageName() {
    	String apkFilePath = appInfo.sourceDir;
    	Log.w("apk path",apkFilePath);
    	gamApkpath(apkFilePath);
    }

}
