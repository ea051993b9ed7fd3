package app.di;

import dagger.internal.Provider;

public final class SharedStateProvider implements Provider {
  @Override
  public final Object get() {
    // Every get() builds a new RetainedLifecycleImpl, and no instance is kept here.
    return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
  }
}
