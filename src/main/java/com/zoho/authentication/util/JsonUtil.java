/*
 * Converts a map of strings to a JSON array of two-element [key, value] arrays and back, through a
 * single enum instance.
 */
package com.zoho.authentication.util;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public enum JsonUtil {
    INSTANCE;

    /**
     * For example, {"a": "1"} becomes [["a","1"]]; pair order follows HashMap iteration, so it is
     * not fixed.
     */
    public String encodeJson(HashMap<String, String> secretKeyValuePair) throws JSONException {
        JSONArray parent = new JSONArray();
        JSONArray keyValuePair = null;
        String jsonString = null;

        for (String key : secretKeyValuePair.keySet()) {
            keyValuePair = new JSONArray();
            keyValuePair.put(0, key);
            keyValuePair.put(1, secretKeyValuePair.get(key));
            parent.put(keyValuePair);
        }
        jsonString = parent.toString();
        return jsonString;
    }

    @NonNull
    public HashMap<String, String> decodeJson(@NonNull String encodedJson) throws JSONException {
        HashMap<String, String> secretKeyValuePair = new HashMap<>();
        JSONArray parent = new JSONArray(encodedJson);
        JSONArray keyValuePair = null;
        for (int i = 0; i < parent.length(); i++) {
            keyValuePair = parent.getJSONArray(i);
            String key = keyValuePair.optString(0);
            String value = keyValuePair.optString(1);
            secretKeyValuePair.put(key, value);
        }
        return secretKeyValuePair;
    }
}
