// Stand-in for the APICloud engine's wx module helper: the WeChat app id from the app's settings.
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

public class Util {
    public static String getAppId(Context context) {
        return UZModule.featureValue(context, "wx", "appId");
    }
}
