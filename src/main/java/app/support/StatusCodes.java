/*
 * Declares a single integer constant whose value is zero.
 */
package app.support;

public abstract class StatusCodes {
    public static final int DEFAULT_VALUE = 0;
}
