// Stand-in for the APICloud engine's wxPay module helper: the WeChat app id from the app's settings.
package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

public class Util {
    public static String getAppId(Context context) {
        return UZModule.featureValue(context, "wx", "appId");
    }
}
