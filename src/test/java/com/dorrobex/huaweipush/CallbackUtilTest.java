/*
 * Checks what CallbackUtil's companion helpers answer on one shared context: each call adds one
 * answer, read back by index, and the expected strings fix both the fields and their order,
 * including that a null token leaves the token key out.
 */
package com.dorrobex.huaweipush;

import static org.junit.Assert.assertEquals;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;

public class CallbackUtilTest {
    private final UZModuleContext callback = new UZModuleContext(new JSONObject());

    @Test
    public void tokenReachesTheCallbackAndANullTokenIsLeftOut() {
        CallbackUtil.Companion.getTokenCallback(callback, "tok", "app-1");
        CallbackUtil.Companion.getTokenCallback(callback, null, "app-1");
        assertEquals("{\"status\":true,\"token\":\"tok\",\"belongId\":\"app-1\"}", callback.answers.get(0)[0].toString());
        assertEquals("{\"status\":true,\"belongId\":\"app-1\"}", callback.answers.get(1)[0].toString());
    }

    @Test
    public void messageReachesTheCallback() {
        CallbackUtil.Companion.receiveMessageCallback(callback, "hi");
        assertEquals("{\"msg\":\"hi\"}", callback.answers.get(0)[0].toString());
    }
}
