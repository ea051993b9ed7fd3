/*
 * Shared mode instances: mode 0 prints as Eagerly and mode 1 as Lazily.
 */
package flow.internal;

public final class SharingStartedDefaults {
    public static final SharingStartedMode eagerly = new SharingStartedMode(0);
    public static final SharingStartedMode lazily = new SharingStartedMode(1);
}
