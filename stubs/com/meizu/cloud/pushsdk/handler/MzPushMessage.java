// Stand-in for the Meizu push SDK's message: the fields of a push notification, read from the push
// service's broadcast.
package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

public class MzPushMessage {
    private final Intent message;

    public MzPushMessage(Intent message) {
        this.message = message;
    }

    public String getContent() {
        return message.getStringExtra("content");
    }

    public int getNotifyId() {
        return message.getIntExtra("notifyId", 0);
    }

    public String getTitle() {
        return message.getStringExtra("title");
    }

    public int getPushType() {
        return message.getIntExtra("pushType", 0);
    }

    public String getTaskId() {
        return message.getStringExtra("taskId");
    }

    public String getSelfDefineContentString() {
        return message.getStringExtra("selfDefineContentString");
    }
}
