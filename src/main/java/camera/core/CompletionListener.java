package camera.core;

import androidx.camera.core.SurfaceRequest;

/**
 * Callback that receives a SurfaceRequest.
 */
public interface CompletionListener {
    void onCompleted(SurfaceRequest data);
}
