// Stand-in for Umeng's UMShareConfig (com.umeng.socialize.UMShareConfig): sign-in settings.
package com.umeng.socialize;

public class UMShareConfig {

    /**
     * The flag is ignored here, unlike Umeng's, which keeps it.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
