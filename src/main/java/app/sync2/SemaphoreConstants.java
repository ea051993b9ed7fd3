/*
 * Holds the tuning values and marker objects the semaphore code shares. The spin limit and segment
 * size are read from system properties through SystemProps. Four separately built
 * ChoreographerCallback objects mark slot states, so each can be told apart from the others by
 * reference.
 */
package app.sync2;

import app.holder.ChoreographerCallback;

import sync.SystemProps;

/**
 * Constants used internally for semaphore implementation.
 */
public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES = SystemProps.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    public static final ChoreographerCallback PERMIT = new ChoreographerCallback("PERMIT", 2, false);
    public static final ChoreographerCallback TAKEN = new ChoreographerCallback("TAKEN", 2, false);
    public static final ChoreographerCallback BROKEN = new ChoreographerCallback("BROKEN", 2, false);
    public static final ChoreographerCallback CANCELLED = new ChoreographerCallback("CANCELLED", 2, false);
    /**
     * SemaphoreSegment uses this one value both for its slot array length and for slotsNum, so the
     * two always agree.
     */
    public static final int SEGMENT_SIZE = SystemProps.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
