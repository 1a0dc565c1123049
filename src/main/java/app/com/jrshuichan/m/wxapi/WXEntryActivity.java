/*
 * Receives requests and responses from the opensdk and passes them on to the app. onCreate and
 * onNewIntent hand each incoming intent to the SDK, which calls back onReq or onResp on this
 * activity. A get-message request, or a mini program request carrying extInfo, opens
 * EntranceActivity. The extInfo is wrapped as JSON before it is sent. Any response is rebroadcast
 * with the action set to the package name plus ".weixinshare". The activity finishes once it has
 * forwarded the event.
 */
package app.com.jrshuichan.m.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, which the platform calls only on an instance
     * that already exists.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("Tim","=========onCreate============");
        String appId = Util.getAppId(getApplicationContext());

        api = WXAPIFactory.createWXAPI(this, appId, false);
        // Parses the launching intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e("Tim","=========onNewIntent============");

        // setIntent comes first so that goToGetMsg, which copies getIntent()'s extras, sees the
        // new intent and not the one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("Tim","=========onReq============");

        try {
        if (req != null) {
                // A get-message request is forwarded with all of the launching intent's extras, so
                // EntranceActivity receives the request exactly as it arrived.
                if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                    goToGetMsg();
                } else {
                    Log.e("Tim", "=========req is not null ============");
                    // Every other request type is cast to ShowMessageFromWX.Req. A failed cast or
                    // a null field lands in the catch below, and the request is dropped with
                    // nothing sent back; the screen still closes.
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                    if (showReq != null){
                        Log.e("Tim","=========showReq is not null ============");
                        WXMediaMessage wxMsg = showReq.message;
                        // The media object is cast to WXAppExtendObject; for example an extInfo of
                        // "id=7" becomes {"app_params":"id=7"}.
                        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                        String extInfo = obj.extInfo;
                        //  这是你可以自定义的数据，类似URL参数
                        JSONObject result = new JSONObject();
                        result.put("app_params", extInfo);

                        // When the UzWx module holds a miniToApp callback, the script side gets
                        // the JSON first; the entrance screen is then opened with the same JSON as
                        // a string under wx_arguments.
                        if(UzWx.miniToApp!=null){
                            // 小程序给App回调
                            UzWx.miniToApp.success(result,false);
                        }
                        startMyActivity(result);
                        finish();
                    }
                }
        }
        } catch (Exception e) {
            finish();
        }
    }
    private void goToGetMsg() {
        Intent intent = new Intent(this, EntranceActivity.class);
        // With NEW_TASK plus SINGLE_TOP, an EntranceActivity already on top of its task receives
        // this intent through onNewIntent, and no second instance is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
    private void startMyActivity(JSONObject result) {
        Intent intent = new Intent(this, EntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wx_arguments", result.toString());
        startActivity(intent);
    }
    /**
     * Turns every response into one broadcast. errCode, type and errStr (as msg) are always
     * included, plus the fields of the three response types handled below; other types carry only
     * those three. Receivers filter on the package name plus ".weixinshare", e.g.
     * app.com.jrshuichan.m.weixinshare.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.e("Tim","=========onResp============");

        Intent intent = new Intent();
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type",resp.getType());
        intent.putExtra("msg",resp.errStr);
        if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            intent.putExtra("code",((SendAuth.Resp)resp).code);
        }else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg; // 对应JsApi navigateToMiniProgram 中的extraData 字段数据
            intent.putExtra("extMsg",extraData);

        }else if(resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            intent.putExtra("templateId",subscribeMsgResp.templateID);
            intent.putExtra("action",subscribeMsgResp.action);
            intent.putExtra("openId",subscribeMsgResp.openId);
            intent.putExtra("reserved",subscribeMsgResp.reserved);
            intent.putExtra("scene",subscribeMsgResp.scene);
        }
        intent.setAction(getPackageName() + ".weixinshare");
        sendBroadcast(intent);

        // The switch only logs, because errCode has already gone out in the broadcast; changing
        // these branches does not affect receivers.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }
        finish();
    }
}
