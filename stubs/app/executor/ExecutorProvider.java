// Stand-in for CameraX's SequentialExecutor state: its queue, run state (1 idle, 4 running) and
// the number of drains started.
package app.executor;

import java.util.ArrayDeque;

public class ExecutorProvider {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public int state = 1;
    public long runCount;
}
