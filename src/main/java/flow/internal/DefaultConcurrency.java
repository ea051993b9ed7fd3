package flow.internal;

public abstract class DefaultConcurrency {
    /**
     * Always 0, whatever the system property holds.
     */
    public static final int defaultConcurrency = 0;
    static {
        // The configured value is read but not kept.
        kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
