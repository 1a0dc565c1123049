/*
 * Builds the JSON answers the module's script methods send back through a UZModuleContext. succes
 * starts from status true and copies each entry of the optional map on top of it, so a map key
 * named status replaces it; error keeps the message in its own err object next to ret.
 */
package com.dorrobex.flymepush.Utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Answers a JS call in the engine's shape: ret {"status": true, ...} on success, ret
 * {"status": false} with err {"msg": ...} on error.
 */
public class MouleUtil {

    public static void succes(UZModuleContext moduleContext) {
        // The short form adds no fields and passes false for delete.
        succes(moduleContext, null, false);
    }

    public static void succes(UZModuleContext moduleContext, Map<String, Object> par, boolean delete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            if (par != null) {
                for (Map.Entry<String, Object> entry : par.entrySet()) {
                    ret.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, delete);
    }

    public static void error(UZModuleContext moduleContext, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(ret, err, false);
    }
}
