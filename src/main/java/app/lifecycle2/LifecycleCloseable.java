package app.lifecycle2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

import com.google.android.gms.common.api.OptionalModuleApi;

/**
 * An interface which combines {@link LifecycleObserver} and {@link Closeable} interface together.
 */
public interface LifecycleCloseable extends LifecycleObserver, Closeable, OptionalModuleApi {
  /**
   * Will be called automatically when the observed lifecycle is destroyed
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @Override
  void close();
}
