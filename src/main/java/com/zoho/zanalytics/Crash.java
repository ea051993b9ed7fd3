/*
 * Serialises a crash report to JSON text. The crash's own fields, the session start time and any
 * custom properties go into a "crashinfo" object. The shared device info is added under
 * "deviceinfo" only when the validator accepts it. Any exception while building is logged, and
 * toString then returns null rather than a partial object.
 */
package com.zoho.zanalytics;

import org.json.JSONObject;

class Crash extends BasicInfo
{
    public long happenedAt;
    public String screenName;
    public String edge;
    public String orientation;
    public String batteryStatus;
    public String issueName;
    public String bundle;
    public String details;
    public String customProp;

    public Crash() {
    }

    @Override
    public String toString() {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject();
            // getDeviceInfo builds and stores the device record on first use, so this check may
            // read and write the database.
            if (Validator.instance.isValidField("deviceBody", DInfoProcessor.getDeviceInfo().toString())) {
                jSONObject.put("deviceinfo", DInfoProcessor.getDeviceInfo());
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("happendat", happenedAt);
            jSONObject2.put("screenname", screenName);
            jSONObject2.put("batterystatus", batteryStatus);
            jSONObject2.put("edge", edge);
            jSONObject2.put("orientation", orientation);
            jSONObject2.put("issuename", issueName);
            jSONObject2.put("bundle", bundle);
            jSONObject2.put("sessionstarttime", BasicInfo.getSessionStartTime());
            // Falls back to the shared custom properties when this crash has none of its own
            Object customProperties = customProp;
            if (customProperties != null || (customProperties = BasicInfo.defaultCustomProp) != null) {
                jSONObject2.put("customprop", customProperties);
            }
            jSONObject.put("crashinfo", jSONObject2);
        } catch (Exception e) {
            Utils.logException(e);
            jSONObject = null;
        }

        if (jSONObject != null) {
            return jSONObject.toString();
        } else {
            return null;
        }
    }
}
