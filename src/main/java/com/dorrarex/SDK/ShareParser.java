package com.dorrarex.SDK;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the JSON text that the end card's page shared. */
public class ShareParser {

    /** Returns null, after logging, when the text is not a JSON object. */
    public static JSONObject parse(String result) {
        try {
            // A JSON array or a bare value is not an object and also yields null.
            return new JSONObject(result);
        } catch (JSONException e) {
            Logger.e("ShareParser", "not JSON: [%s]", result);
            return null;
        }
    }
}
