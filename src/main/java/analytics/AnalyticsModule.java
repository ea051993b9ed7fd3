/*
 * Enumerates modules, each pairing a numeric type id with a settings file name, both fixed in the
 * constant list.
 */
package analytics;

public enum AnalyticsModule {
    ANALYTICS(-1, "", "analytics_settings"),
    CRASH_TRACKER(-1, "", "zennonix_crash_settings"),
    IN_APP_FEEDBACK(-1, "", "feedback_settings"),
    QUARTZ(-1, "", ""),
    IN_APP_UPDATE(3, "appupdate", "zennonixAppUpdateFileName"),
    IN_APP_RATING(1, "rateus", "inAppRatingsSettings"),
    REMOTE_CONFIG(2, "remoteconfig", "rc_settings"),
    CROSS_PROMOTION(7, "crosspromo", ""),
    LOGGER(-1, "", ""),
    PUSH_NOTIFICATION(-1, "", "");
    
    /**
     * Empty for four constants: QUARTZ, CROSS_PROMOTION, LOGGER and PUSH_NOTIFICATION.
     */
    public final String fileName;
    /**
     * Values in use are -1, 1, 2, 3 and 7; six constants share -1, so the id alone does not tell
     * them apart.
     */
    public final int typeId;

    private AnalyticsModule(int typeId, String alias, String fileName) {
        this.typeId = typeId;
        this.fileName = fileName;
    }
}
