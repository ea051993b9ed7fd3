package app.di;

import android.app.Activity;

import app.navigation.e0_2;

import java.util.Collections;
import java.util.Map;

public final class MainComponent implements lf.a_2, gh.d_2, ih.a_2, ph.h_2, th.c_2, ci.i_2, li.f_2, oi.c_2, ui.e_2, vi.a_2, xi.c_2, zi.b_2, dj.b_2, fj.b_2, ll.a_2, ml.g_2, ol.a_2 {
  public final Activity activity;
  public final MainComponent self = this;
  public final AppComponent appComponent;
  public final pl.c_2 stateProvider;
  public final pl.c_2 eventProvider;
  public final pl.c_2 sessionProvider;
  public final pl.c_2 cacheProvider;
  public final ServiceModule serviceModule;

  public MainComponent(AppComponent appComponent, ServiceModule serviceModule, db.u_2 isEnabledStateHolder,
      Activity activityParam) {
    this.appComponent = appComponent;
    this.serviceModule = serviceModule;
    this.activity = activityParam;

    // Ids don't follow field order: sessionProvider takes 3 and cacheProvider takes 2, so keep
    // each id with its field when moving lines.
    stateProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 0, 0));
    eventProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 1, 0));
    sessionProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 3, 0));
    cacheProvider = pl.a_2.a(new SwitchingProvider(appComponent, this, 2, 0));
  }

  public final e0_2 a() {
    // 18 equals the number of keys put below, and every value is true, so entries differ only by
    // key.
    a1.b_2 builder = new a1.b_2(18);
    Map map = builder.a;
    Boolean trueValue = true;

    // View model class names, matched by name at lookup
    map.put("hf.j", trueValue);
    map.put("lf.o", trueValue);
    map.put("nf.j", trueValue);
    map.put("xg.f", trueValue);
    map.put("xi.d", trueValue);
    map.put("gh.e", trueValue);
    map.put("oh.e", trueValue);
    map.put("ui.f", trueValue);
    map.put("ph.k", trueValue);
    map.put("oh.h", trueValue);
    map.put("rh.w", trueValue);
    map.put("wh.b", trueValue);
    map.put("ah.z", trueValue);
    map.put("xh.i", trueValue);
    map.put("zh.g", trueValue);
    map.put("pf.k", trueValue);
    map.put("li.q", trueValue);
    map.put("oi.n", trueValue);

    // Never empty here, since 18 keys are always put. unmodifiableMap is a view over builder.a, so
    // that map must not change afterwards.
    Map unmodifiableMap = map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(map);
    pl.b_2 mapFactory = new pl.b_2(unmodifiableMap);
    return new e0_2(25, mapFactory,
        new n3.a_2(12, appComponent, serviceModule));
  }
}
