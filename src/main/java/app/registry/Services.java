/*
 * Singleton carrying one shared default Logger2 created at class load.
 */
package app.registry;

public final class Services
{
    public static final Services instance = new Services();
    public static final Logger2 defaultLogger = new Logger2();
}
