/*
 * Update prompt events with their event names; IGNORE_CLICKED and
 * NON_SUPPORTED_UPDATED_ALERT_IGNORED both carry "ignore".
 */
package app.update;

public enum UpdateStatsEvent {
    IMPRESSION("impression"),
    UPDATE_CLICKED("download"),
    IGNORE_CLICKED("ignore"),
    REMIND_LATER_CLICKED("later"),
    NON_SUPPORTED_UPDATED_ALERT_IGNORED("ignore");
    public final String eventName;


    UpdateStatsEvent(String name) {
        eventName = name;

    }
}
