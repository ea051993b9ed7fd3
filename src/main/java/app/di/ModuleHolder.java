package app.di;

/**
 * Wraps a single SwitchingProvider, exposed as the final field module.
 */
public final class ModuleHolder {
  public final SwitchingProvider module;

  public ModuleHolder(SwitchingProvider switchingProvider) {
    this.module = switchingProvider;
  }
}
