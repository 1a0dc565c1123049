/*
 * Receives the pushsdk's asynchronous results and notification events and hands each one to the
 * UZModuleContext that FlymePushModule stored in the matching static field. Every callback checks
 * its field first, so an event that arrives while the field is null is dropped. Results go back
 * through MouleUtil as success maps, e.g. {"pushId": ...} or {"tags": [...]}. Register and
 * unregister failures go back as error strings. The fields are not cleared here, so a context
 * stays wired to events until a module call replaces it.
 */
package com.dorrobex.flymepush;

import android.content.Context;
import android.text.TextUtils;

import com.dorrobex.flymepush.Utils.MouleUtil;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends MzPushMessageReceiver {

    /**
     * FlymePushModule writes these statics just before starting each operation, and the callbacks
     * below read them.
     */
    public static UZModuleContext registListener;   //注册监听
    public static UZModuleContext unregistListener; //注销监听

    public static UZModuleContext notifyClickListener;  //通知点击监听
    public static UZModuleContext msgArrivedListener;   //通知达到监听

    public static UZModuleContext subTagsListener;  //push tags 监听
    public static UZModuleContext subAliasListener; //push alias 监听


    //注册回掉
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if(registListener!=null){
            // A failed register (no pushId) reaches the caller as an error with "register fail".
            if(TextUtils.isEmpty(registerStatus.getPushId())){
                MouleUtil.error(registListener,"register fail");
                return;
            }
            HashMap<String, Object> par = new HashMap<>();
            par.put("pushId", registerStatus.getPushId());
            MouleUtil.succes(registListener, par, true);
        }
    }


    //注销回掉
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        if(unregistListener!=null){
            if(unRegisterStatus.isUnRegisterSuccess()){
                MouleUtil.succes(unregistListener);
            }else {
                MouleUtil.error(unregistListener,"unregister fail");
            }
        }
    }

    //Push开关回掉
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    //Tags 注册回掉
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        if(subTagsListener!=null){
            // Builds one {tagId, tagName} object per tag, so two tags give a two-element array. If
            // one put fails, that tag's object is still added, possibly half filled.
            JSONArray tags=new JSONArray();
            for(SubTagsStatus.Tag tag : subTagsStatus.getTagList()){
                JSONObject obg=new JSONObject();
                try {
                    obg.put("tagId",tag.getTagId());
                    obg.put("tagName",tag.getTagName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tags.put(obg);
            }
            HashMap<String, Object> par = new HashMap<>();
            par.put("tags", tags);
            // The same reply serves subscribe, unsubscribe and unsubscribe-all, since all three
            // stored their context here; the payload does not show which call produced it.
            MouleUtil.succes(subTagsListener, par, true);
        }
    }

    //Alias 注册回掉
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

        if(subAliasListener!=null){
            HashMap<String, Object> par = new HashMap<>();
            // The reply holds only the alias the status carries, the same for subscribe,
            // unsubscribe and check.
            par.put("alias", subAliasStatus.getAlias());
            MouleUtil.succes(subAliasListener, par, true);
        }

    }

    //通知样式更新回掉
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {

    }

    //通知点击回掉
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        if(notifyClickListener!=null){
            // Clicks and arrivals share parseMessageObj, so both listeners receive the same
            // message shape under the key message.
            JSONObject messageObj=parseMessageObj(mzPushMessage);

            HashMap<String, Object> par = new HashMap<>();
            par.put("message", messageObj);
            MouleUtil.succes(notifyClickListener, par, true);
        }
    }

    //通知到达回掉
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {

        if(msgArrivedListener!=null){
            JSONObject messageObj=parseMessageObj(mzPushMessage);
            HashMap<String, Object> par = new HashMap<>();
            par.put("message", messageObj);
            MouleUtil.succes(msgArrivedListener, par, true);
        }
    }


    /**
     * 解析MzPushMessage回参
     * @param mzPushMessage
     * @return
     */
    private JSONObject parseMessageObj(MzPushMessage mzPushMessage){
        // Fields are put one by one, and a JSONException stops the rest; the partly filled object
        // is still returned, never null. Android's JSONObject.put removes a key whose value is
        // null, so a message with no title has no title key.
        JSONObject message = new JSONObject();
        try {
            message.put("content",mzPushMessage.getContent());  //消息内容
            message.put("notifyId",mzPushMessage.getNotifyId());  //通知栏ID
            message.put("title",mzPushMessage.getTitle());       //标题
            message.put("pushType",mzPushMessage.getPushType());  //消息类型
            message.put("taskId",mzPushMessage.getTaskId());  //消息taskId
            message.put("selfDefineContentString",mzPushMessage.getSelfDefineContentString()); //自定义内容
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
