/*
 * Application subclass that runs once per process before any activity. It sets up the preference
 * helper and JPush, and keeps a static Context and the push registration id for the rest of the
 * app.
 */
package com.jalratra.beautifulcarwash;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.jalratra.beautifulcarwash.utils.PerferenceUtil;

public class MyApplication extends Application {
    private static Context mContext;
    public static String push_id;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // PerferenceUtil is initialised here, so later static reads such as the token lookup in
        // MainActivity run after this call.
        PerferenceUtil.init(this);
        JPushInterface.init(this);    		// 初始化 JPush
        JPushInterface.setDebugMode(true);
        // Read right after init, so it can still be empty on a fresh install until JPush has
        // finished registering.
        push_id = JPushInterface.getRegistrationID(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
