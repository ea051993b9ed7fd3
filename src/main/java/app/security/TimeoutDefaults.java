/*
 * Shared ResourceLoader instance created once at class load.
 */
package app.security;

import app.util.ResourceLoader;

public final class TimeoutDefaults
{
    public static final ResourceLoader defaultClock = new ResourceLoader(27);
}
