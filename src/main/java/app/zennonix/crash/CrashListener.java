package app.zennonix.crash;

import org.json.JSONObject;

/**
 * Receives the non-fatals reported through AppticsNonFatals.
 */
public interface CrashListener {
    void addNonFatal(JSONObject statJson);
}
