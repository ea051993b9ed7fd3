/*
 * Holds a config key with a default value and, in insertion order, a string-to-string map of
 * conditional values.
 */
package com.zoho.zanalytics;

import java.util.LinkedHashMap;

class RemoteConfigParam {
    public String key;
    public LinkedHashMap<String,String> conditionalValues = new LinkedHashMap<>();
    public String defaultValue;
}
