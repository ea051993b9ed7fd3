package app.data.binding;

import java.util.concurrent.Callable;

import logging.LogHelper;

/**
 * A shared stateless task handed to runAfterLoad, whose result is always null.
 */
public final class EmptyModelTask
        implements Callable {

    public static final EmptyModelTask instance = new EmptyModelTask();

    @Override
    public final Object call() {
        // Computes nothing; it only runs once the model has been loaded.
        LogHelper logger = MobileVisionBase.logger;
        return null;
    }
}
