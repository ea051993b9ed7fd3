/*
 * Abstract holder of one shared ComponentHolder created at class load.
 */
package app.security;

public abstract class TimeoutSupport
{
    public static final ComponentHolder instance = new ComponentHolder();
}
