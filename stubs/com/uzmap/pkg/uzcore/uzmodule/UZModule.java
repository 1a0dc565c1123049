// Stand-in for the APICloud engine's module base class. The engine's per-feature settings are read
// from the <meta-data> of the app's AndroidManifest.xml, named "feature.key".
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context context() {
        return webView.getContext();
    }

    public String getFeatureValue(String feature, String key) {
        return featureValue(context(), feature, key);
    }

    /** The app's setting for that feature and key, or null when it is absent. */
    public static String featureValue(Context context, String feature, String key) {
        try {
            Bundle settings = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return settings == null ? null : settings.getString(feature + "." + key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
