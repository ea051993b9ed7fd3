package app.di;

public final class SharedStateProvider implements pl.c_2 {
  @Override
  public final Object get() {
    // Every get() builds a new ll.g_2, and no instance is kept here.
    return new ll.g_2();
  }
}
