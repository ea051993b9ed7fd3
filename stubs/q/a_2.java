// Stand-in for androidx.arch.core's ArchTaskExecutor under its R8 name: b() the instance, a(task) runs a
// task on the real executor's disk-IO threads.
package q;

import androidx.arch.core.executor.ArchTaskExecutor;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() { return INSTANCE; }

    public void a(Runnable task) { ArchTaskExecutor.getInstance().executeOnDiskIO(task); }
}
