/*
 * A linked segment of semaphore slots, held in an atomic reference array sized by SEGMENT_SIZE.
 * The id, predecessor and pointer count are handed to the base Segment. Clearing a slot marks it
 * with the CANCELLED marker and then notifies the base class through onSlotCleaned.
 */
package app.sync2;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

import sync.Segment;

/**
 * A segment holding {@link SemaphoreConstants#SEGMENT_SIZE} slots.
 */
public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public final int slotsNum() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void clearSlot(int index, CoroutineContext context) {
        // The slot is marked CANCELLED before onSlotCleaned runs, so the base class already sees
        // it marked.
        slots.set(index, SemaphoreConstants.CANCELLED);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        // Shows the segment id with the identity-style hash code to tell segments apart in logs.
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
