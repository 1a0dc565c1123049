// Stand-in for the Meizu push SDK's notification style builder; the app sets no style.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
