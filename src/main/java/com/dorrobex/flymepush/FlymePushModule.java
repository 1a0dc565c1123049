/*
 * Exposes the pushsdk PushManager calls to script code as jsmethod_ entry points. The app id and
 * key are read once from the flymePush feature settings, and any call that needs them fails at
 * once if either is empty. Calls whose results arrive later store their UZModuleContext in a
 * static field of MessageReceiver before calling PushManager, and its callbacks answer that
 * context. Each field holds only the latest context, so tag calls share one field and alias calls
 * share another.
 */
package com.dorrobex.flymepush;

import android.text.TextUtils;

import com.dorrobex.flymepush.Utils.MouleUtil;
import com.meizu.cloud.pushsdk.PushManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

public class FlymePushModule extends UZModule {

    /**
     * Field initializers run after super(webView) returns, so the module is constructed before
     * getFeatureValue runs; a missing value is caught later by TextUtils.isEmpty, which treats
     * null and "" alike.
     */
    private String appId = this.getFeatureValue("flymePush", "appId");
    private String appKey = this.getFeatureValue("flymePush", "appKey");


    public FlymePushModule(UZWebView webView) {
        super(webView);

    }

    /**
     * 测试方法
     *
     * @param moduleContext
     */
    public void jsmethod_test(UZModuleContext moduleContext) {
        MouleUtil.succes(moduleContext);
    }

    public void jsmethod_register(UZModuleContext uzModuleContext) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        // The context is stored before register is called, so onRegisterStatus finds it even when
        // the result comes back quickly.
        MessageReceiver.registListener = uzModuleContext;
        PushManager.register(context(), appId, appKey);
    }

    public void jsmethod_unRegister(UZModuleContext uzModuleContext) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        MessageReceiver.unregistListener = uzModuleContext;
        PushManager.unRegister(context(), appId, appKey);
    }

    public void jsmethod_subScribeTags(UZModuleContext uzModuleContext) {
        String pushId = uzModuleContext.optString("pushId");
        String tags = uzModuleContext.optString("tags");

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        MessageReceiver.subTagsListener = uzModuleContext;
        PushManager.subScribeTags(context(), appId, appKey,pushId, tags);
    }

    public void jsmethod_unSubScribeTags(UZModuleContext uzModuleContext) {
        String pushId = uzModuleContext.optString("pushId");
        String tags = uzModuleContext.optString("tags");

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        // Unsubscribing reuses subTagsListener, so onSubTagsStatus answers whichever tag call came
        // last; a second call before the first result takes over its answer.
        MessageReceiver.subTagsListener = uzModuleContext;
        PushManager.unSubScribeTags(context(), appId, appKey,pushId, tags);
    }

    public void jsmethod_unSubScribeAllTags(UZModuleContext uzModuleContext) {
        String pushId = uzModuleContext.optString("pushId");

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        MessageReceiver.subTagsListener = uzModuleContext;
        PushManager.unSubScribeAllTags(context(), appId, appKey,pushId);
    }

    public void jsmethod_subScribeAlias(UZModuleContext uzModuleContext) {
        String pushId = uzModuleContext.optString("pushId");
        String alias = uzModuleContext.optString("alias");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        MessageReceiver.subAliasListener = uzModuleContext;
        PushManager.subScribeAlias(context(), appId, appKey,pushId, alias);
    }

    public void jsmethod_unSubScribeAlias(UZModuleContext uzModuleContext) {
        String pushId = uzModuleContext.optString("pushId");
        String alias = uzModuleContext.optString("alias");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        MessageReceiver.subAliasListener = uzModuleContext;
        PushManager.unSubScribeAlias(context(), appId, appKey,pushId, alias);
    }

    public void jsmethod_checkSubScribeAlias(UZModuleContext uzModuleContext) {
        String pushId = uzModuleContext.optString("pushId");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            MouleUtil.error(uzModuleContext, "not fount appId or appKey");
            return;
        }
        // Checking, subscribing and unsubscribing an alias all share subAliasListener and are
        // answered by onSubAliasStatus.
        MessageReceiver.subAliasListener = uzModuleContext;
        PushManager.checkSubScribeAlias(context(), appId, appKey,pushId);
    }

    public void jsmethod_getPushId(UZModuleContext uzModuleContext) {

        // Unlike the calls above, the push id is read synchronously and returned at once, with no
        // appId or appKey check.
        String pushId = PushManager.getPushId(context());

        HashMap<String, Object> par = new HashMap<>();
        par.put("pushId", pushId);
        MouleUtil.succes(uzModuleContext, par, true);
    }

    public void jsmethod_clearNotification(UZModuleContext uzModuleContext) {
        PushManager.clearNotification(context());
        MouleUtil.succes(uzModuleContext);
    }


    public void jsmethod_clearByNotifyId(UZModuleContext uzModuleContext) {
        // Matches the notifyId that MessageReceiver puts in arrived and clicked messages; for
        // example, a message with notifyId 3 is cleared by passing 3.
        int notifyId = uzModuleContext.optInt("notifyId");
        PushManager.clearNotification(context(),notifyId);
        MouleUtil.succes(uzModuleContext);
    }


    //通知栏消息（app必须存活）
    public void jsmethod_setMsgArrivedListener(UZModuleContext uzModuleContext) {

        // Only stores the context and sends no immediate answer;
        // MessageReceiver.onNotificationArrived answers it on each later arrival until a later
        // call replaces it.
        MessageReceiver.msgArrivedListener = uzModuleContext;
    }


    public void jsmethod_setNotifyClickListener(UZModuleContext uzModuleContext) {
        // Only stored; onNotificationClicked answers this context on every click while it is set.
        MessageReceiver.notifyClickListener = uzModuleContext;
    }





}
