// Stand-in for CameraX's handler-scheduled callable: the completer that the first finisher takes.
package app.executor;

import java.util.concurrent.atomic.AtomicReference;

public class ScheduledTask implements Runnable {
    public final AtomicReference<Runnable> completerRef = new AtomicReference<>();

    @Override
    public void run() {
        Runnable completer = completerRef.getAndSet(null);
        if (completer != null) completer.run();
    }
}
