package camera.core;

/**
 * Callback taking a single ProcessingResult.
 */
public interface ResultListener {
    void onResult(ProcessingResult result);
}
