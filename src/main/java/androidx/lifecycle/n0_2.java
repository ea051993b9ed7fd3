/*
 * Base wrapper for an observer registered on o0_2. It keeps its own active flag v and adjusts the
 * live data's shared active count c; subclasses decide activity in d. The field w starts at -1.
 */
package androidx.lifecycle;

public abstract class n0_2 {
    public boolean v;
    public int w;
    public final Observer<Object> c;
    public final o0_2 x;

    public n0_2(o0_2 liveData, Observer<Object> observer) {
        this.x = liveData;
        this.w = -1;
        this.c = observer;
    }

    /**
     * Does nothing unless activity changes. The owner's d flag stops reentry: a nested call only
     * changes the count, and this loop reports each crossing it then sees. Example: the count goes
     * from 0 to 1 and g runs; if g drops another observer and the count returns to 0, the next
     * pass calls h.
     */
    public final void a(boolean newActive) {
        if (newActive != this.v) {
            this.v = newActive;
            int change = newActive ? 1 : -1;
            o0_2 owner = this.x;
            int prevActiveCount = owner.c;
            owner.c = change + prevActiveCount;
            if (!owner.d) {
                owner.d = true;
                // Notify every transition between no active observers and some active observers
                while (true) {
                    try {
                        int currentActiveCount = owner.c;
                        if (prevActiveCount != currentActiveCount) {
                            boolean becameInactive = prevActiveCount > 0 && currentActiveCount == 0;
                            boolean nowActive = prevActiveCount == 0 && currentActiveCount > 0;
                            if (nowActive) {
                                owner.g();
                            } else if (becameInactive) {
                                owner.h();
                            }
                            prevActiveCount = currentActiveCount;
                            continue;
                        }
                    } catch (Throwable th) {
                        // Clears the guard before rethrowing, so later calls still run the loop.
                        owner.d = false;
                        throw th;
                    }
                    owner.d = false;
                    break;
                }
            }
            // After the count settles, only a wrapper that has just become active is passed to the
            // owner's c.
            if (this.v) {
                owner.c(this);
            }
        }
    }

    public void b() {
    }

    public boolean c(f0_2 owner) {
        return false;
    }

    public abstract boolean d();
}
