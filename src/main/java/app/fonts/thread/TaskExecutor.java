/*
 * Executor that sends each task either to a Handler's thread or to a small thread pool, chosen by
 * an integer mode fixed at construction. The mode decides both what target holds and how execute
 * casts and dispatches to it.
 */
package app.fonts.thread;

import android.os.Handler;
import android.os.Looper;

import app.fonts.util.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class TaskExecutor implements Executor {


    /**
     * Holds either a Handler or an ExecutorService; execute casts it according to mode.
     */
    public final Object target;
    public static volatile TaskExecutor instance;
    public final int mode;

    // Mode 4 runs tasks on a two-thread pool; every other mode posts them to the main-thread Handler
    public TaskExecutor(int mode) {
        this.mode = mode;
        switch (mode) {
            case 3:
                target = new Handler(Looper.getMainLooper());
                break;
            case 4:
                target = Executors.newFixedThreadPool(2, new PriorityThreadFactory(2));
                break;
            default:
                target = new Handler(Looper.getMainLooper());
                break;
        }
    }

    /**
     * With this constructor execute works only for modes 0 to 3, the modes that cast target to
     * Handler.
     */
    public TaskExecutor(Handler handler, int mode) {
        this.mode = mode;
        target = handler;
    }

    // Implements Executor.execute()
    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 1:
                ((Handler) target).post(runnable);
                break;
            case 2:
                ((Handler) target).post(runnable);
                break;
            case 3:
                ((Handler) target).post(runnable);
                break;
            case 0:
                Handler handler = (Handler) target;
                // Throws NullPointerException on a null runnable before anything is posted.
                runnable.getClass();
                // Handler.post returns false when its looper is quitting; mode 0 turns that into a
                // rejection, while modes 1 to 3 ignore the result.
                if (!handler.post(runnable)) throw new RejectedExecutionException(String.valueOf(handler) + " is shutting down");
                break;
            // Modes 4 and above end up here and pass the task to the thread pool.
            default:
                ((ExecutorService) target).execute(runnable);
                break;
        }
    }
}
