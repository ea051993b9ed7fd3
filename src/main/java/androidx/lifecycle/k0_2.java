/*
 * Takes the pending value and resets it to NOT_SET under the data lock, then passes it to k
 * outside the lock.
 */
package androidx.lifecycle;

public final class k0_2 implements Runnable {
    public final o0_2 c;

    public k0_2(o0_2 liveData) {
        this.c = liveData;
    }

    @Override
    public final void run() {
        Object newValue;
        synchronized (this.c.mDataLock) {
            newValue = this.c.mPendingData;
            this.c.mPendingData = LiveData.NOT_SET;
        }
        this.c.k(newValue);
    }
}
