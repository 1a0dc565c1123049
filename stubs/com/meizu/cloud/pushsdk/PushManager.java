// Stand-in for the Meizu push SDK's PushManager. It does the push service's part on this machine:
// the push id, tags and alias are kept in the app's SharedPreferences, and each answer goes back the
// way the service sends it, as a broadcast to the app's MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Unlike the real SDK, which gets the push id from the push server, this stub makes it on the
 * device as a dashless random UUID, ignores every appId and appKey, and keeps the push id, tags
 * and alias only in the app's "pushsdk" SharedPreferences, numbering new tags from a stored
 * counter.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        SharedPreferences store = store(context);
        String pushId = store.getString("pushId", null);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("pushId", pushId).apply();
        }
        answer(context, "register", "pushId", pushId);
    }

    public static void unRegister(Context context, String appId, String appKey) {
        SharedPreferences store = store(context);
        boolean registered = store.contains("pushId");
        store.edit().remove("pushId").apply();
        answer(context, "unregister", "success", String.valueOf(registered));
    }

    public static String getPushId(Context context) {
        return store(context).getString("pushId", null);
    }

    /** Tags are kept per push id as a JSON object of tag name to tag id. */
    public static void subScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
        JSONObject kept = tags(context, pushId);
        int lastId = store(context).getInt("lastTagId", 0);
        try {
            for (String name : tags.split(",")) {
                name = name.trim();
                if (!name.isEmpty() && !kept.has(name)) {
                    kept.put(name, ++lastId);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        store(context).edit().putInt("lastTagId", lastId).apply();
        keepTags(context, pushId, kept);
    }

    public static void unSubScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
        JSONObject kept = tags(context, pushId);
        for (String name : tags.split(",")) {
            kept.remove(name.trim());
        }
        keepTags(context, pushId, kept);
    }

    public static void unSubScribeAllTags(Context context, String appId, String appKey, String pushId) {
        keepTags(context, pushId, new JSONObject());
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        store(context).edit().putString("alias." + pushId, alias).apply();
        checkSubScribeAlias(context, appId, appKey, pushId);
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        store(context).edit().remove("alias." + pushId).apply();
        checkSubScribeAlias(context, appId, appKey, pushId);
    }

    public static void checkSubScribeAlias(Context context, String appId, String appKey, String pushId) {
        answer(context, "alias", "alias", store(context).getString("alias." + pushId, null));
    }

    public static void clearNotification(Context context) {
        notifications(context).cancelAll();
    }

    public static void clearNotification(Context context, int notifyId) {
        notifications(context).cancel(notifyId);
    }

    private static JSONObject tags(Context context, String pushId) {
        try {
            return new JSONObject(store(context).getString("tags." + pushId, "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void keepTags(Context context, String pushId, JSONObject kept) {
        store(context).edit().putString("tags." + pushId, kept.toString()).apply();
        answer(context, "tags", "tags", kept.toString());
    }

    private static void answer(Context context, String method, String key, String value) {
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", method).putExtra(key, value));
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("pushsdk", Context.MODE_PRIVATE);
    }

    static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
