package com.zoho.authentication.util;

import android.app.Application;
import android.content.Context;

import app.model.enums.SharedPrefsStore;

import java.util.Collections;
import java.util.Map;

/**
 * One key tag's store: a private preference file named by the tag, read and written through the tree's
 * SharedPrefsStore (the same file the authentication activity keeps).
 */
public class PersistenceUtil {
    private final SharedPrefsStore store;

    public PersistenceUtil(Application application, String keyTag) {
        store = new SharedPrefsStore(application, keyTag);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return store.putAll(Collections.singletonMap(key, value));
    }

    public boolean putStringInBulk(Map<String, String> values) {
        return store.putAll(values);
    }

    /** Empties the tag's store: the saved secret, its IV and salts, the PIN hash and the mode. */
    public boolean dropAllSecrets() {
        return store.application.getSharedPreferences(store.prefsName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
