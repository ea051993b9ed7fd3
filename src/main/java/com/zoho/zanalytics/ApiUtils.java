/*
 * Static helpers that build request parameters and payloads for server calls, reading server, key
 * and identity values from Singleton.instance. Callers fill one map with zak, uuid, identifier and
 * mode. The device and user helpers then split identifiers between a body map and an end-URL map,
 * depending on which identifiers exist. The maps are finally turned into query strings, while
 * fitPayloadSize trims a batch of JSON records until Validator accepts its serialized text under
 * the given key.
 */
package com.zoho.zanalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ApiUtils extends Utils {

    public ApiUtils() {
    }

    /**
     * The result always ends in a slash, so callers add only a relative path.
     */
    public static String getBaseUrl() {
        return Singleton.instance.getServerUrl() + "/";
    }

    public static void addZakAndUuid(HashMap<String, String> params) {
        params.put("zak", Singleton.instance.getZak());
        params.put("uuid", Singleton.instance.getUuid());
    }

    public static void addIdentifierAndMode(HashMap<String, String> params) {
        params.put("identifier", Singleton.instance.getIdentifier());
        params.put("mode", String.valueOf(Singleton.instance.getMode()));
    }

    /**
     * deviceid goes to endUrlParams whenever it exists, and userid joins it only when a userId
     * exists and anonymous equals "false"; any other anonymous value sends the device id alone.
     * Without a userId, mam goes to params only when the user has not opted out and Validator
     * accepts it. d_info must be non-null, and anonymous must be non-null once both ids are
     * present.
     */
    public static void addDeviceAndUserInfo(HashMap<String, String> params,
                                             HashMap<String, String> endUrlParams,
                                             DInfo d_info, UInfo u_info) {
        if (d_info.deviceId != null && u_info != null && u_info.userId != null) {
            if (u_info.anonymous.equals("false")) {
                endUrlParams.put("deviceid", d_info.deviceId);
                endUrlParams.put("userid", u_info.userId);
            } else {
                endUrlParams.put("deviceid", d_info.deviceId);
            }
        } else if (d_info.deviceId != null) {
            endUrlParams.put("deviceid", d_info.deviceId);
            if (u_info != null && !Validator.instance.isOptedOut(u_info)
                    && Validator.instance.isValidField("mam", u_info.mam)) {
                params.put("mam", u_info.mam);
            }
        } else if (u_info != null && !Validator.instance.isOptedOut(u_info)
                && Validator.instance.isValidField("mam", u_info.mam)) {
            params.put("mam", u_info.mam);
        }
    }

    /**
     * Unlike addDeviceAndUserInfo, userid is sent whenever it exists regardless of the anonymous
     * flag, and mam needs only to be non-null and valid, with no opt-out check.
     */
    public static void addDeviceAndUserInfoStrict(HashMap<String, String> params,
                                                   HashMap<String, String> endUrlParams,
                                                   DInfo d_info, UInfo u_info) {
        if (d_info.deviceId != null && u_info != null && u_info.userId != null) {
            endUrlParams.put("deviceid", d_info.deviceId);
            endUrlParams.put("userid", u_info.userId);
        } else if (d_info.deviceId != null) {
            endUrlParams.put("deviceid", d_info.deviceId);
            if (u_info != null && u_info.mam != null
                    && Validator.instance.isValidField("mam", u_info.mam)) {
                params.put("mam", u_info.mam);
            }
        } else if (u_info != null && u_info.mam != null
                && Validator.instance.isValidField("mam", u_info.mam)) {
            params.put("mam", u_info.mam);
        }
    }

    /**
     * Keys are written in a fixed order, and identifier and mode are always present, so a missing
     * value appears as the text null; e.g. {identifier=x, mode=1, userid=u} gives
     * identifier=x&mode=1&userid=u.
     */
    public static String buildQueryString(HashMap<String, String> params) {
        StringBuilder query = new StringBuilder("identifier=")
                .append(params.get("identifier"))
                .append("&mode=").append(params.get("mode"));
        if (params.get("deviceid") != null) {
            query.append("&deviceid=").append(params.get("deviceid"));
        }
        if (params.get("userid") != null) {
            query.append("&userid=").append(params.get("userid"));
        }
        return query.toString();
    }

    /**
     * Joins every entry as key=value with & between them and no URL-encoding; the order is HashMap
     * iteration order, which is unspecified.
     */
    public static String toQueryString(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (i++ > 0) sb.append("&");
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    // Caps the list at 1000 entries, then keeps halving it until the serialized payload validates.
    public static List<JSONObject> fitPayloadSize(List<JSONObject> dataList, String key) {
        List<JSONObject> result = dataList;
        if (dataList.size() > 1000) {
            result = dataList.subList(0, 1000);
        }
        // The size halves with integer division on each recursion, e.g. 1500 records become 1000,
        // then 500, 250 and so on, until Validator accepts the JSON text; the result is a subList
        // view backed by dataList.
        JSONArray jsonArray = new JSONArray(result);
        if (!Validator.instance.isValidField(key, jsonArray.toString())) {
            return fitPayloadSize(result.subList(0, result.size() / 2), key);
        }
        return result;
    }
}
