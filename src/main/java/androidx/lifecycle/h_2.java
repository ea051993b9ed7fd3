/*
 * Live data backed by a PendingValue. When its first observer becomes active, g queues the value's
 * task on the disk-I/O executor.
 */
package androidx.lifecycle;

import support.PendingValue;
import androidx.arch.core.executor.ArchTaskExecutor;

public final class h_2 extends o0_2 {
    public final PendingValue l;

    public h_2(PendingValue pendingValue) {
        super();
        this.l = pendingValue;
    }

    @Override
    public final void g() {
        g_2 task = (g_2) this.l.task;
        ArchTaskExecutor.getInstance().executeOnDiskIO(task);
    }
}
