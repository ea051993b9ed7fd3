/*
 * Thread named fonts-androidx that runs its runnable at background priority.
 */
package app.fonts.thread;

import android.os.Process;

public final class PriorityThread extends Thread {
    public final int priority;


    public PriorityThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
        priority = Process.THREAD_PRIORITY_BACKGROUND;
    }

    @Override
    public final void run() {
        // Set inside run, not the constructor, because setThreadPriority affects only the calling
        // thread.
        Process.setThreadPriority(priority);
        super.run();
    }


}
