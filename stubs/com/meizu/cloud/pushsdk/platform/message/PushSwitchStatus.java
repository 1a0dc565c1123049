// Stand-in for the Meizu push SDK's push switch status; the app reads none of it.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
