/*
 * Wraps push results in JSON and passes them to a module callback's success method: tokens go with
 * a true status and the app id as belongId, and messages go as msg alone.
 */
package com.dorrobex.huaweipush

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONException
import org.json.JSONObject

class CallbackUtil {
    companion object {

        /**
         * A null token or appid leaves that key out of the result, since JSONObject.put removes a
         * key given null.
         */
        fun getTokenCallback(callback: UZModuleContext?,token: String?,appid: String?) {
            val ret = JSONObject()
            try {
                ret.put("status", true)
                ret.put("token", token)
                ret.put("belongId", appid)
                if (callback != null) callback.success(ret, false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        fun receiveMessageCallback(callback: UZModuleContext?,msg: String?) {
            val ret = JSONObject()
            try {
                ret.put("msg", msg)
                // With a null callback the built object is simply dropped.
                if (callback != null) callback.success(ret, false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
