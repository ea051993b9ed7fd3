/*
 * Holds a condition name and, in insertion order, a list of strings for each parameter key.
 */
package com.zoho.zanalytics;

import java.util.LinkedHashMap;
import java.util.List;

class RemoteConfigCondition {
    public String name;
    public LinkedHashMap<String, List<String>> parameterValues = new LinkedHashMap<>();

}
