/*
 * Checks settings values before they are stored: validate walks a map's entries and throws
 * EngineFailure on the first value that fails. Engine.init turns that failure into an aborted
 * init, and Gasoline.refreshMeta turns it into a skipped refresh. Meta holds the key names, which
 * serve both as string resource names and as settings keys.
 */
package com.zoho.zanalytics.corePackage;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

enum Inspector {

    INSTANCE;

    /**
     * A-z also spans the characters between Z and a, and &amp; adds each of its letters and the
     * semicolon. \P{InBasicLatin} admits any non-ASCII character. matches() needs the whole string
     * to fit and at least one character.
     */
    public final Pattern validPattern = Pattern.compile("[A-z0-9_~`#%&amp;^*(){}\\[\\]+|=\\-.$@?,:'/!\\P{InBasicLatin}\\s]+");
    /**
     * With matches() only a single 0, 1 or 2 passes; "01" and "" fail.
     */
    public final Pattern modePattern = Pattern.compile("[012]");

    class Meta {
        public static final String ZANALYTICS_APP_TOKEN = "zanal_config_api_token";
        public static final String ZANALYTICS_MODE = "zanal_config_mode";
        public static final String ZANALYTICS_BASE_URL = "zanal_config_baseurl";
        public static final String ZANALYTICS_APP_ID = "zanal_config_appid";
        public static final String VERSION_NAME = "version_name";
        public static final String APP_NAME = "app_name";
        public static final String ZANALYTICS_SHOW_LOGS = "zanal_config_show_logs";
        public static final String ZANALYTICS_SYNC_ADAPTER = "zanal_config_sync_adapter";
    }

    public void validate(ConcurrentHashMap<String, Object> meta) throws EngineFailure {

        // The ConcurrentHashMap iterator is weakly consistent, so walking the map never throws
        // ConcurrentModificationException.
        Iterator<String> iterator = meta.keySet().iterator();
        while (iterator.hasNext()) {

            String key = iterator.next();
            Object value = meta.get(key);
            switch (key) {
                case Meta.ZANALYTICS_APP_TOKEN:
                    // Token, app name and version name must be present and non-empty, since the
                    // pattern needs at least one character.
                    if (value == null || !validPattern.matcher((String) value).matches())
                        throw new EngineFailure("Invalid API token");
                    break;
                case Meta.ZANALYTICS_MODE:
                    if (value == null || !modePattern.matcher((String) value).matches())
                        throw new EngineFailure("AppMode should be either Development - 0, Production - 1, Testing - 2");
                    break;
                case Meta.VERSION_NAME:
                    if (value == null || !validPattern.matcher((String) value).matches())
                        throw new EngineFailure("Invalid Version Name");
                    break;
                case Meta.APP_NAME:
                    if (value == null || !validPattern.matcher((String) value).matches())
                        throw new EngineFailure("Invalid App Name");
                    break;
                default:
                    // Other keys pass when the value is not a String (such as the Boolean flags),
                    // is empty (such as an unknown country or provider), or fully matches
                    // validPattern.
                    if (value instanceof String && !value.toString().isEmpty() && !validPattern.matcher((String) value).matches())
                        throw new EngineFailure("Failed to obtain proper meta for " + key);
                    break;
            }
        }

    }
}
