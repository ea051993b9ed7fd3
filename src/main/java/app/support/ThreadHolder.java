/*
 * Holds one static Thread field, null until some caller assigns it.
 */
package app.support;

public abstract class ThreadHolder {
    public static Thread thread;
}
