/*
 * Immutable snapshot of a ResultSettingsBuilder's eleven values, each cast to its field type at
 * construction.
 */
package app.support;

public final class ResultSettings {
    public final String packageName;
    public final String url;
    public final String email;
    public final String phone;
    public final OptionSet location;
    public final String title;
    public final Boolean enabled;
    public final Boolean visible;
    public final Boolean selected;
    public final Integer priority;
    public final Integer count;

    /**
     * A builder value of the wrong runtime type throws ClassCastException here; nulls pass through
     * every cast and stay null in the settings.
     */
    public ResultSettings(ResultSettingsBuilder builder) {
        this.packageName = (String)builder.packageName;
        this.url = (String)builder.url;
        this.email = (String)builder.email;
        this.phone = (String)builder.phone;
        this.location = (OptionSet)builder.location;
        this.title = (String)builder.title;
        this.enabled = (Boolean)builder.enabled;
        this.visible = (Boolean)builder.visible;
        this.selected = (Boolean)builder.selected;
        this.priority = (Integer)builder.priority;
        this.count = (Integer)builder.count;
    }
}
