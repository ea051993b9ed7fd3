/*
 * Forwards ImageReader availability signals to a processor. On each signal it takes the
 * processor's lock and submits a task built from the processor and the callback to the executor,
 * but only if the processor is not closed. The image itself is not acquired here.
 */
package camera.core;

import android.media.ImageReader;

import camera.impl.ImageAvailableCallback;

import java.util.concurrent.Executor;

public final class ImageAvailableForwarder implements ImageReader.OnImageAvailableListener {
    public final BaseCall processor;
    public final Executor executor;
    public final ImageAvailableCallback callback;

    public ImageAvailableForwarder(BaseCall processor, Executor executor, ImageAvailableCallback callback) {
        this.processor = processor;
        this.executor = executor;
        this.callback = callback;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(ImageReader reader) {
        BaseCall processor = this.processor;
        Executor executor = this.executor;
        ImageAvailableCallback callback = this.callback;
        // Holding the lock keeps the closed check and the submit together against other code that
        // locks the same object.
        synchronized (processor.lock) {
            // Drop the image once the processor is closed
            if (!processor.closed) {
                executor.execute(new androidx.lifecycle.l(4, processor, callback));
            }
        }
    }
}
