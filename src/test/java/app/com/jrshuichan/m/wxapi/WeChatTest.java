/*
 * Drives the app's WeChat entry screens the way WeChat would and checks what each screen does with
 * the data. fromWeChat writes a response or request into a Bundle and sends it through the SDK's
 * MMessageActV2 from a context that reports WeChat's package, then takes back the intent
 * Robolectric recorded. open builds and sets up the screen with that intent, so the screen has
 * handled it once open returns. The tests then read the last broadcast, the next started activity
 * or the answers kept on the static UzWx.miniToApp context.
 */
package app.com.jrshuichan.m.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the WeChat app: sends results and requests to the entry screens through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * The same application the static helpers use; shadowOf(app) shows what the screens started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent WeChat opens the entry screen with: the SDK's own sender, from WeChat's package. */
    public static Intent fromWeChat(Class<?> screen, String command, Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        // Puts the SDK's message token into the bundle, so the token travels with the rest of the
        // bundle that MMessageActV2 sends.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen.getName();
        // The content URI carries the command: sendresp for a result, sendreq for a request, pay
        // for a payment result, as the tests below pass them.
        args.content = "weixin://" + command + "?appid=wxAppIdPlaceholder";
        args.bundle = bundle;
        // The wrapper overrides only getPackageName, so the SDK records WeChat's package as the
        // sender while still starting the activity through this app's application.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records startActivity instead of launching anything, so the intent is taken
        // back here; getNextStartedActivity also removes it from the queue, which leaves later
        // reads with only what the screen itself started.
        return shadowOf(app).getNextStartedActivity();
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, String command, Bundle bundle) {
        // setup runs create, start and resume, so the screen has handled the intent by the time
        // this returns.
        return Robolectric.buildActivity(screen, fromWeChat(screen, command, bundle)).setup();
    }

    public static Bundle bundleOf(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields under the SDK's keys, the ones the entry screen
        // reads back.
        resp.toBundle(bundle);
        return bundle;
    }

    private static Bundle showMessage(WXMediaMessage.IMediaObject media, String messageExt) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(media);
        req.message.messageExt = messageExt;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return bundle;
    }

    public static Intent lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The list holds every broadcast the application sent, so only its last entry belongs to
        // the latest call; with none sent yet, get(-1) throws.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void signInResultIsBroadcastWithCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        resp.errStr = "ok";
        open(WXEntryActivity.class, "sendresp", bundleOf(resp));

        Intent result = lastBroadcast();
        assertEquals("app.com.jrshuichan.m.weixinshare", result.getAction());
        // -9 as the default makes a missing errCode fail the check instead of passing as 0.
        assertEquals(0, result.getIntExtra("errCode", -9));
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, result.getIntExtra("type", 0));
        assertEquals("ok", result.getStringExtra("msg"));
        assertEquals("auth-code", result.getStringExtra("code"));
    }

    @Test
    public void miniProgramAndSubscribeResultsAddTheirFieldsAlsoAsNewIntent() {
        WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
        launch.extMsg = "from-mini";
        // The controller is kept so the same screen instance can take a second intent, as a
        // running screen does when WeChat comes back to it.
        ActivityController<WXEntryActivity> screen = open(WXEntryActivity.class, "sendresp", bundleOf(launch));
        assertEquals("from-mini", lastBroadcast().getStringExtra("extMsg"));

        // WeChat hands a subscribe-message result over as a message whose messageExt holds it.
        Intent subscribe = fromWeChat(WXEntryActivity.class, "sendreq", showMessage(new WXTextObject("s"),
                "weixin://?wx_internal_resptype=subscribemessage&ret=0&openid=o1&template_id=t1&scene=7&action=confirm&reserved=r1"));
        // newIntent hands the intent to the screen already created, the onNewIntent path, not a
        // fresh onCreate.
        screen.newIntent(subscribe);
        Intent result = lastBroadcast();
        assertEquals(ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE, result.getIntExtra("type", 0));
        // Each expected part comes from the messageExt query above: template_id t1, action
        // confirm, openid o1, reserved r1 and scene 7.
        assertEquals("t1 confirm o1 r1 7", result.getStringExtra("templateId") + " " + result.getStringExtra("action")
                + " " + result.getStringExtra("openId") + " " + result.getStringExtra("reserved") + " " + result.getIntExtra("scene", 0));
    }

    @Test
    public void getMessageRequestOpensTheMainScreenWithItsExtras() {
        GetMessageFromWX.Req req = new GetMessageFromWX.Req();
        req.transaction = "get-1";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        open(WXEntryActivity.class, "sendreq", bundle);

        // Reads the activity the entry screen started itself, since fromWeChat already took the
        // intent that opened the screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("get-1", started.getStringExtra("_wxapi_basereq_transaction"));
    }

    @Test
    public void miniProgramLaunchReachesTheScriptAndTheMainScreen() throws Exception {
        // miniToApp is a static field, so each test that reads it first sets a fresh context with
        // no answers.
        UzWx.miniToApp = new UZModuleContext(new JSONObject());
        // The cast picks the two-string constructor: extInfo "page=1" and no file path.
        open(WXEntryActivity.class, "sendreq", showMessage(new WXAppExtendObject("page=1", (String) null), null));

        assertEquals("page=1", UzWx.miniToApp.answers.get(0)[0].getString("app_params"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("page=1", new JSONObject(started.getStringExtra("wx_arguments")).getString("app_params"));
    }

    @Test
    public void showMessageWithoutAppExtendInfoIsDropped() {
        UzWx.miniToApp = new UZModuleContext(new JSONObject());
        open(WXEntryActivity.class, "sendreq", showMessage(new WXTextObject("hello"), null));

        // Null here means the screen started no activity for a plain text message.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, UzWx.miniToApp.answers.size());
    }

    @Test
    public void payResultIsBroadcastWithErrCode() {
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        open(WXPayEntryActivity.class, "pay", bundleOf(resp));

        assertEquals("app.com.jrshuichan.m.weixinpay", lastBroadcast().getAction());
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, lastBroadcast().getIntExtra("errCode", 0));
    }
}
