package camera.core;

/**
 * Callback that receives an OutputRequest.
 */
public interface CompletionListener {
    void onCompleted(OutputRequest data);
}
