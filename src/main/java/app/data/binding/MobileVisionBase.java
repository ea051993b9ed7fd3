/*
 * Base for detectors that share one ResourceManager. The constructor takes a reference on the
 * manager and schedules an empty task to run after the model loads, with failures logged. close is
 * called directly or when the observed lifecycle reaches ON_DESTROY. It cancels the pending work
 * only once, then queues the release of the reference on the executor the caller supplied.
 */
package app.data.binding;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import actions.DeferredAction;
import checks.Objects2;
import logging.LogHelper;
import model.ResourceManager;
import paging.ResourcePagingSource;
import tasks.CompletionSource;
import tasks.ListenerExecutors;
import tasks.PendingTask;

public abstract class MobileVisionBase
        implements Closeable, LifecycleObserver {

    public static final LogHelper logger = new LogHelper("MobileVisionBase", "");
    public final ResourceManager resourceManager;
    public final Executor executor;
    public final ResourcePagingSource refCache;
    /**
     * Guards close, so the release is queued at most once even if both ON_DESTROY and an explicit
     * close call arrive.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public MobileVisionBase(ResourceManager sharedResourceManager, Executor callback) {
        resourceManager = sharedResourceManager;
        refCache = new ResourcePagingSource(16);
        executor = callback;
        // The count is raised before any preload is scheduled; close later requires it to still be
        // positive.
        sharedResourceManager.refCount.incrementAndGet();
        ResourcePagingSource cache = refCache;
        // The token comes from refCache, the same source that close cancels.
        PendingTask preload = sharedResourceManager.runAfterLoad(callback, EmptyModelTask.instance, (ResourcePagingSource) cache.token);
        ModelPreloadListener listener = ModelPreloadListener.instance;
        // Only failures are reported; the task's null result on success is ignored.
        preload.addFailureListener(ListenerExecutors.DEFAULT, listener);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        // getAndSet returns the previous value, so every call after the first returns here without
        // cancelling or releasing again.
        if (closed.getAndSet(true)) {
            return;
        }
        refCache.cancel();
        ResourceManager resourceManager = this.resourceManager;
        Executor executor = this.executor;
        boolean hasReferences = resourceManager.refCount.get() > 0;
        // Fails when the count is already zero, that is, when releases would outnumber
        // constructions.
        Objects2.checkState(hasReferences);
        CompletionSource signal = new CompletionSource();
        // Releases this instance's reference to the shared resource on the executor.
        DeferredAction releaseAction = new DeferredAction(1, resourceManager, signal);
        resourceManager.taskQueue.submit(releaseAction, executor);
    }
}
