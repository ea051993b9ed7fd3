package app.update;

public enum UpdateAnalyticsEvent2 {
    IMPRESSION("impression"),
    UPDATE_CLICKED("download"),
    IGNORE_CLICKED("ignore"),
    REMIND_LATER_CLICKED("later"),
    NON_SUPPORTED_UPDATED_ALERT_IGNORED("ignore");
    public final String eventName;


    UpdateAnalyticsEvent2(String name) {
        eventName = name;

    }
}
