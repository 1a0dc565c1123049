/*
 * Checks the push module's script methods end to end: each test builds a UZModuleContext from a
 * parameter string, calls a jsmethod_ on the module and reads what was answered. Many answers
 * arrive only after the push service's broadcast reaches the app's receiver, so answer idles the
 * main looper before reading. The static helpers are shared with the example run, and
 * pushServerSends plays the server by broadcasting a message straight to the app.
 */
package com.dorrobex.flymepush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Plays the APICloud engine calling the module for the app's script, and the push server. */
@RunWith(RobolectricTestRunner.class)
public class FlymePushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fields are built per test instance, so each test gets its own module and its own view of
     * the notification manager.
     */
    private final ShadowNotificationManager shown =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final FlymePushModule module = engineModule();

    /** The module as the engine builds it: on a web view of the app's main screen. */
    public static FlymePushModule engineModule() {
        // setup runs the screen's lifecycle before its Activity goes into the web view, so the
        // module's context is a created activity.
        return new FlymePushModule(new UZWebView(Robolectric.buildActivity(EntranceActivity.class).setup().get()));
    }

    public static UZModuleContext call(String params) throws Exception {
        // params is parsed by org.json, which accepts the unquoted keys and single-quoted strings
        // the tests write.
        return new UZModuleContext(new JSONObject(params));
    }

    /** The latest answer {ret, err} the script got, once Android has delivered the service's broadcasts. */
    public static JSONObject[] answer(UZModuleContext call) {
        // Idling runs every queued main-thread task, pending broadcasts included, so the last
        // answer reflects them; with no answer yet, get(-1) throws.
        shadowOf(Looper.getMainLooper()).idle();
        return call.answers.get(call.answers.size() - 1);
    }

    public static void pushServerSends(Context app, int notifyId, String title, String content) {
        // setPackage makes the broadcast explicit to this app; notifyId is also the id the tests
        // later look the shown notification up by.
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("method", "message").putExtra("title", title).putExtra("content", content)
                .putExtra("notifyId", notifyId).putExtra("pushType", 1).putExtra("taskId", "task-" + notifyId)
                .putExtra("selfDefineContentString", "{\"page\":\"news\"}"));
    }

    @Test
    public void testAnswersStatusTrue() throws Exception {
        UZModuleContext test = call("{}");
        module.jsmethod_test(test);
        assertTrue(answer(test)[0].getBoolean("status"));
    }

    @Test
    public void registerAnswersThePushIdThatGetPushIdGives() throws Exception {
        UZModuleContext register = call("{}"), getPushId = call("{}");
        module.jsmethod_register(register);
        // register answers once the service's broadcast arrives, while getPushId is read at
        // answers.get(0) without idling, so its answer is expected at once.
        String pushId = answer(register)[0].getString("pushId");
        module.jsmethod_getPushId(getPushId);
        assertFalse(pushId.isEmpty());
        assertEquals(pushId, getPushId.answers.get(0)[0].getString("pushId"));
    }

    @Test
    public void registerWithoutAppKeyIsRefused() throws Exception {
        // Removes the app key from the app's manifest meta-data, where settings are named
        // feature.key, before a fresh module registers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("flymePush.appKey");
        UZModuleContext register = call("{}");
        engineModule().jsmethod_register(register);
        assertFalse(answer(register)[0].getBoolean("status"));
        assertEquals("not fount appId or appKey", answer(register)[1].getString("msg"));
        // No stored push id shows the refusal came before any register call to the push service.
        assertNull(PushManager.getPushId(app));
    }

    @Test
    public void failedRegistrationIsAnError() throws Exception {
        UZModuleContext register = call("{}");
        module.jsmethod_register(register);
        // The push service answers that registration failed: no push id.
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("method", "register"));
        assertEquals("register fail", answer(register)[1].getString("msg"));
    }

    @Test
    public void unRegisterSucceedsOnceThenFails() throws Exception {
        UZModuleContext unRegister = call("{}");
        module.jsmethod_register(call("{}"));
        module.jsmethod_unRegister(unRegister);
        // The first unregister finds the id stored by register, so err is null.
        assertNull(answer(unRegister)[1]);
        module.jsmethod_unRegister(unRegister);
        // The same context is reused: the id is gone now, the service reports success false, and
        // the newest answer carries the error.
        assertEquals("unregister fail", answer(unRegister)[1].getString("msg"));
    }

    @Test
    public void tagsAnswerTheTagsKept() throws Exception {
        UZModuleContext tags = call("{pushId: 'p1', tags: 'news, sport'}");
        module.jsmethod_subScribeTags(tags);
        // The space after the comma is trimmed, so two tags are kept, with sport second.
        JSONArray kept = answer(tags)[0].getJSONArray("tags");
        assertEquals(2, kept.length());
        JSONObject sport = kept.getJSONObject(1);
        assertEquals("sport", sport.getString("tagName"));

        module.jsmethod_unSubScribeTags(tags = call("{pushId: 'p1', tags: 'news'}"));
        // Unsubscribing news leaves sport with its id unchanged, so the answer equals the single
        // object kept above.
        assertEquals("[" + sport + "]", answer(tags)[0].getJSONArray("tags").toString());
        module.jsmethod_unSubScribeAllTags(tags = call("{pushId: 'p1'}"));
        assertEquals(0, answer(tags)[0].getJSONArray("tags").length());
    }

    @Test
    public void aliasIsKeptCheckedAndCleared() throws Exception {
        UZModuleContext alias = call("{pushId: 'p1', alias: 'user-7'}"), check = call("{pushId: 'p1'}");
        module.jsmethod_subScribeAlias(alias);
        assertEquals("user-7", answer(alias)[0].getString("alias"));
        module.jsmethod_checkSubScribeAlias(check);
        assertEquals("user-7", answer(check)[0].getString("alias"));
        // Reusing the alias context; the answer now holds no alias, and org.json leaves a null
        // value out, so the key is absent.
        module.jsmethod_unSubScribeAlias(alias);
        assertFalse(answer(alias)[0].has("alias"));
    }

    @Test
    public void arrivedNotificationReachesTheListenerIsShownAndCleared() throws Exception {
        UZModuleContext arrived = call("{}");
        module.jsmethod_setMsgArrivedListener(arrived);
        pushServerSends(app, 5, "Hello", "First");
        pushServerSends(app, 6, "Again", "Second");

        // Both arrivals answer the same listener context: the latest answer has notifyId 6, while
        // answers.get(0) still holds the first message.
        assertEquals(6, answer(arrived)[0].getJSONObject("message").getInt("notifyId"));
        // The comparison is on the exact string, so it depends on the order the module put the
        // fields in.
        assertEquals("{\"content\":\"First\",\"notifyId\":5,\"title\":\"Hello\",\"pushType\":1,\"taskId\":\"task-5\","
                + "\"selfDefineContentString\":\"{\\\"page\\\":\\\"news\\\"}\"}",
                arrived.answers.get(0)[0].getJSONObject("message").toString());
        assertNotNull(shown.getNotification(5));
        // Clearing id 5 leaves 6 shown; clearNotification without an id then removes the rest.
        module.jsmethod_clearByNotifyId(call("{notifyId: 5}"));
        assertNull(shown.getNotification(5));
        assertNotNull(shown.getNotification(6));
        module.jsmethod_clearNotification(call("{}"));
        assertEquals(0, shown.size());
    }

    @Test
    public void clickedNotificationReachesTheClickListener() throws Exception {
        UZModuleContext clicked = call("{}");
        module.jsmethod_setNotifyClickListener(clicked);
        pushServerSends(app, 9, "Sale", "Today");
        // Idles so the notification exists before its content intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Sending the content intent stands for the user's tap; it goes back to the receiver as a
        // click carrying the same message extras.
        shown.getNotification(9).contentIntent.send();
        assertEquals("task-9", answer(clicked)[0].getJSONObject("message").getString("taskId"));
    }
}
