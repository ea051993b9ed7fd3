/*
 * Holds per-timeout state (the timeout, an optional deadline, the heap key timeoutAt and the heap
 * slot index) and shares a static lock, condition and priority queue across all instances. Queue
 * is a min-heap on timeoutAt that writes each node's slot into its index field, so a node can be
 * removed in place without a search. An index of -1 marks a node that is not queued.
 */
package app.io;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** A timeout that the watchdog thread (CleanerThread) fires; queued by OptionalModuleUtils.enqueue. */
public class AsyncTimeout {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    /**
     * 60 seconds is 60,000 ms, and 60,000,000,000 ns on the next line.
     */
    public static final long idleTimeoutMillis = TimeUnit.SECONDS.toMillis(60);
    public static final long idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis);
    public static final Queue queue = new Queue();
    public static AsyncTimeout head;

    public long timeoutNanos;
    public boolean hasDeadline;
    public long deadlineNanoTime;
    public long timeoutAt;
    /**
     * Set to -1 again by Queue.remove, so -1 always means the node is outside the heap.
     */
    public int index = -1;
    public int state;

    public long deadlineNanoTime() {
        // Reading the deadline is only allowed after hasDeadline has been set.
        if (!hasDeadline) throw new IllegalStateException("No deadline");
        return deadlineNanoTime;
    }

    protected void timedOut() {
    }

    /** A binary min-heap on timeoutAt, 1-based (slot 0 unused). */
    public static final class Queue {
        public int size;
        public Object[] nodes = new AsyncTimeout[8];

        /**
         * Moves node up from index while its parent's key is larger. Equal keys stop the climb, so
         * a tie leaves the earlier node on top. Example: key 5 at slot 6 with parent slot 3
         * holding 9; the parent moves down to 6 and the node is compared next with slot 1.
         */
        public void siftUp(int index, AsyncTimeout node) {
            while (index > 1) {
                AsyncTimeout parent = (AsyncTimeout) nodes[index / 2];
                if (parent.timeoutAt <= node.timeoutAt) break;
                nodes[index] = parent;
                parent.index = index;
                index /= 2;
            }
            nodes[index] = node;
            node.index = index;
        }

        public void remove(AsyncTimeout node) {
            int index = node.index;
            // The last heap node fills the removed slot, then sinks or rises to its place.
            AsyncTimeout last = (AsyncTimeout) nodes[size];
            nodes[size--] = null;
            node.index = -1;
            // If the removed node was itself last, its slot is already cleared and nothing moves.
            if (last == node) return;
            while (2 * index <= size) {
                int child = 2 * index;
                // child < size ensures a right child exists before the smaller of the two children
                // is picked.
                if (child < size && ((AsyncTimeout) nodes[child + 1]).timeoutAt < ((AsyncTimeout) nodes[child]).timeoutAt) child++;
                AsyncTimeout smaller = (AsyncTimeout) nodes[child];
                if (last.timeoutAt <= smaller.timeoutAt) break;
                nodes[index] = smaller;
                smaller.index = index;
                index = child;
            }
            // The node is also sifted up, because last can be smaller than the parent of the
            // removed slot when it came from another subtree.
            siftUp(index, last);
        }
    }
}
