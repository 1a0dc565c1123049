// Stand-in for the Meizu push SDK's receiver base class. It reads the push service's broadcasts
// (from PushManager, or a message from the push server) and calls the matching on... method. An
// arriving message is shown as a notification under its notifyId; a click on it comes back here.
package com.meizu.cloud.pushsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Unlike the real SDK, this stub never calls onPushStatus or onUpdateNotificationBuilder, and it
 * shows each arriving message itself on a fixed "push" channel with a system icon; a click
 * re-sends the same broadcast with "method" set to "click", and any other or missing method is
 * ignored.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    /** The action the push service broadcasts to the app's receiver with; "method" tells what it is. */
    public static final String ACTION = "com.meizu.cloud.pushsdk.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (String.valueOf(intent.getStringExtra("method"))) {
            case "register":
                onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("pushId")));
                break;
            case "unregister":
                onUnRegisterStatus(context, new UnRegisterStatus(Boolean.parseBoolean(intent.getStringExtra("success"))));
                break;
            case "tags":
                onSubTagsStatus(context, new SubTagsStatus(intent.getStringExtra("tags")));
                break;
            case "alias":
                onSubAliasStatus(context, new SubAliasStatus(intent.getStringExtra("alias")));
                break;
            case "message":
                show(context, intent);
                onNotificationArrived(context, new MzPushMessage(intent));
                break;
            case "click":
                onNotificationClicked(context, new MzPushMessage(intent));
                break;
        }
    }

    private void show(Context context, Intent message) {
        NotificationManager manager = PushManager.notifications(context);
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        int notifyId = message.getIntExtra("notifyId", 0);
        PendingIntent click = PendingIntent.getBroadcast(context, notifyId, new Intent(message).putExtra("method", "click"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(notifyId, new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getStringExtra("title"))
                .setContentText(message.getStringExtra("content"))
                .setContentIntent(click)
                .setAutoCancel(true)
                .build());
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder);

    public abstract void onNotificationClicked(Context context, MzPushMessage mzPushMessage);

    public abstract void onNotificationArrived(Context context, MzPushMessage mzPushMessage);
}
