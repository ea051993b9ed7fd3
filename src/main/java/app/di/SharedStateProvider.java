package app.di;

public final class SharedStateProvider implements pl.c_2 {
  @Override
  public final Object get() {
    // Every get() builds a new RetainedLifecycleImpl, and no instance is kept here.
    return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
  }
}
