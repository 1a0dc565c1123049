// Stand-in for the APICloud engine's context of one JavaScript call: its params, and the script's
// callback, which here keeps each answer for the host to read.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {
    private final JSONObject params;
    /** Each answer the callback got: {ret, err}, err null for a success. */
    public final List<JSONObject[]> answers = new ArrayList<>();

    public UZModuleContext(JSONObject params) {
        this.params = params;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public void success(JSONObject ret, boolean delete) {
        answers.add(new JSONObject[]{ret, null});
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answers.add(new JSONObject[]{ret, err});
    }
}
