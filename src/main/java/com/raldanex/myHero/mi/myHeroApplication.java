/*
 * Initializes the MiCommplatform SDK with the app's id, key, online game type and custom pay mode
 * when the process starts, before any activity, so login and payment calls find it ready.
 */
package com.raldanex.myHero.mi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;

public class myHeroApplication extends Application{
	
    public void onCreate() {
        super.onCreate();
 
        //初始化参数
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(0);
        appInfo.setAppKey("YOUR_APP_KEY");
        appInfo.setAppType(MiGameType.online);
        appInfo.setPayMode(PayMode.custom);
        
        //初始化SDK
        MiCommplatform.Init(this, appInfo);
    }    
}
