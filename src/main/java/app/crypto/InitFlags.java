/*
 * Holds one process-wide AtomicBoolean flag that starts false.
 */
package app.crypto;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
