/*
 * Unpacks a LazyStateHolder by casting its five fields into typed final fields. A non-null field
 * of the wrong type makes the constructor throw ClassCastException.
 */
package app.support;

import feedback.LazyStateHolder;

public final class ConfigBundle {
  public final SourceConfig sourceConfig;
  public final TargetConfig targetConfig;
  public final OptionSet firstOptions;
  public final OptionSet secondOptions;
  public final ModelIdPair modelIdPair;

  public ConfigBundle(LazyStateHolder conf) {

    this.sourceConfig = (SourceConfig) conf.source;
    this.targetConfig = (TargetConfig) conf.primaryStore;
    this.firstOptions = (OptionSet) conf.factory;
    this.secondOptions = (OptionSet) conf.extras;
    this.modelIdPair = (ModelIdPair) conf.lazyValue;
  }

}
