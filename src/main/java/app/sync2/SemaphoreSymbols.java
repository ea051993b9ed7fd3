/*
 * Holds the NO_OWNER marker, a ChoreographerCallback used as a named value.
 */
package app.sync2;

import app.holder.ChoreographerCallback;

public abstract class SemaphoreSymbols {
    public static final ChoreographerCallback NO_OWNER = new ChoreographerCallback("NO_OWNER", 2, false);
}
