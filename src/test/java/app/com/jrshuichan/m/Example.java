/*
 * Runs the app's parts one after another under Robolectric and prints each answer rather than
 * asserting on it. Two WeChat results first open the entry screens, and the broadcasts those
 * screens send are printed. The push module then registers, and the push id from that answer feeds
 * the tag and alias calls. Last, an arrival listener is set before the push server sends a
 * notification.
 */
package app.com.jrshuichan.m;

import static com.dorrobex.flymepush.FlymePushTest.*;

import android.content.Intent;

import app.com.jrshuichan.m.wxapi.WXEntryActivity;
import app.com.jrshuichan.m.wxapi.WXPayEntryActivity;
import app.com.jrshuichan.m.wxapi.WeChatTest;

import com.dorrobex.flymepush.FlymePushModule;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The example: plays the app's hosts, the WeChat app, the APICloud engine and the push server, and
 * prints what the app's parts answer. Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        SendAuth.Resp signIn = new SendAuth.Resp();
        signIn.code = "code-from-wechat";
        WeChatTest.open(WXEntryActivity.class, "sendresp", WeChatTest.bundleOf(signIn));
        print("WeChat sign-in result", WeChatTest.lastBroadcast());
        // PayResp is sent with its default fields; lastBroadcast reads whichever broadcast came
        // last, so each print has to follow its own open.
        WeChatTest.open(WXPayEntryActivity.class, "pay", WeChatTest.bundleOf(new PayResp()));
        print("WeChat Pay result", WeChatTest.lastBroadcast());

        FlymePushModule module = engineModule();
        UZModuleContext register = call("{}");
        module.jsmethod_register(register);
        print("register", register);
        // answer idles the main looper first, so the register broadcast has been delivered before
        // the push id is read; that id then goes into the script parameters of the next two calls.
        String pushId = answer(register)[0].getString("pushId");
        UZModuleContext getPushId = call("{}");
        module.jsmethod_getPushId(getPushId);
        print("getPushId", getPushId);
        UZModuleContext tags = call("{pushId: '" + pushId + "', tags: 'news,sport'}");
        module.jsmethod_subScribeTags(tags);
        print("subScribeTags", tags);
        UZModuleContext alias = call("{pushId: '" + pushId + "', alias: 'reader-1'}");
        module.jsmethod_subScribeAlias(alias);
        print("subScribeAlias", alias);

        UZModuleContext arrived = call("{}");
        module.jsmethod_setMsgArrivedListener(arrived);
        pushServerSends(RuntimeEnvironment.getApplication(), 1, "Hello", "Your first push");
        print("notification arrived", arrived);
    }

    private static void print(String what, Intent broadcast) {
        System.out.println(what + ": " + broadcast.getAction() + " " + broadcast.getExtras());
    }

    private static void print(String what, UZModuleContext call) {
        System.out.println(what + ": " + Arrays.toString(answer(call)));
    }
}
