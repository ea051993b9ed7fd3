/*
 * Holds one shared constant, NO_VALUE, fixed at zero for callers.
 */
package app.support;

public abstract class Constants {
    public static final int NO_VALUE = 0;
}
