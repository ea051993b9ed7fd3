package app.di;

public final class ServiceModule implements ml.a_2, ml.e_2, ol.a_2 {
  public final ServiceModule self = this;
  public final AppComponent appComponent;
  public final pl.c_2 stateProvider;

  public ServiceModule(AppComponent appComponent) {
    this.appComponent = appComponent;

    // SharedStateProvider makes a new object per call, and stateProvider goes through pl.a_2.a.
    stateProvider = pl.a_2.a(new SharedStateProvider());
  }
}
