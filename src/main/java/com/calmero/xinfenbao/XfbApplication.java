/*
 * Runs once at app start to publish the application singleton and to initialise location, image
 * loading, Umeng analytics and JPush push services.
 */
package com.calmero.xinfenbao;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.calmero.xinfenbao.location.LocationManager;
import com.calmero.xinfenbao.utils.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;

public class XfbApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static XfbApplication mInstance;
  public static XfbApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Services receive the application context, which lives as long as the process rather than
        // any single activity.
        init();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void init() {
        LocationManager.getInstance().init(this.getApplicationContext());
        ImageLoaderUtils.ImageLoaderInit(this.getApplicationContext());
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setDebugMode(false);
    }
}
