package app.di;

import app.appupdate.d0_2;

import app.login2.a1_2;
import app.login2.c1_2;
import app.login2.e0_2;
import app.login2.p0_2;
import app.login2.s0_2;

import ui.accountdetails.z_2;

/**
 * Holds six stored inputs and sixteen providers with ids 0 to 15, each built over
 * AppViewModelSwitchingProvider.
 */
public final class AppViewModelComponent
    implements hf.i_2,
        jf.e_2,
        lf.m_2,
        nf.i_2,
        of.b_2,
        pf.j_2,
        qf.c_2,
        accountlist.m_2,
        ug.p_2,
        z_2,
        vg.c_2,
        xg.d_2,
        yg.f_2,
        ah.n_2,
        bh.h_2,
        ch.o_2,
        ch.q_2,
        eh.f_2,
        ih.e_2,
        mh.f_2,
        nh.k,
        e0_2,
        p0_2,
        s0_2,
        a1_2,
        c1_2,
        rh.m_2,
        rh.u_2,
        uh.j_2,
        vh.k,
        wh.l,
        xh.h_2,
        zh.e_2,
        ai.d_2,
        hi.k,
        resourcegroups.h_2,
        li.b_2,
        li.o_2,
        oi.h_2,
        ui.k,
        zi.e_2,
        ll.b_2,
        ol.a_2 {
  public final AppComponent appComponent;
  public final MainComponent mainComponent;
  public final d0_2 resources;
  public final na.g_2 networkConfig;
  public final pc.f_2 cryptoHelper;
  public final ve.a_2 scheduler;
  public final pl.c_2 serviceProvider;
  public final pl.c_2 repositoryProvider;
  public final pl.c_2 dispatcherProvider;
  public final pl.c_2 sessionProvider;
  public final pl.c_2 cacheProvider;
  public final pl.c_2 profileProvider;
  public final pl.c_2 navigationProvider;
  public final pl.c_2 userRoleProvider;
  public final pl.c_2 settingsProvider;
  public final pl.c_2 loginProvider;
  public final pl.c_2 accountProvider;
  public final pl.c_2 resourceProvider;
  public final pl.c_2 pagesProvider;
  public final pl.c_2 auditProvider;
  public final pl.c_2 workerProvider;
  public final pl.c_2 passphraseProvider;

  public AppViewModelComponent(AppComponent appComponent, ServiceModule serviceModule,
                               MainComponent mainComponent, pc.f_2 cryptoHelper, ve.a_2 scheduler,
                               na.g_2 networkConfig, d0_2 resourceProvider) {
    this.appComponent = appComponent;
    this.mainComponent = mainComponent;
    // The resourceProvider argument is stored in resources. The field resourceProvider is a
    // different object: the provider with id 11.
    this.resources = resourceProvider;
    this.networkConfig = networkConfig;
    this.cryptoHelper = cryptoHelper;
    this.scheduler = scheduler;

    // Each provider receives this while later fields are still null, so anything it resolves
    // before the constructor ends sees those fields as null.
    this.serviceProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 0));
    // Ids don't follow line order. repositoryProvider is 2 and dispatcherProvider 1,
    // settingsProvider 8 comes before userRoleProvider 7, and pagesProvider 12 before
    // resourceProvider 11. Keep each id and wrapper with its field when moving lines.
    this.repositoryProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 2));
    this.dispatcherProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 1));
    this.sessionProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 3));
    // Ids 4, 5, 6, 10, 14 and 15 go through pl.a_2.a, and all others through pl.d_2.a.
    this.cacheProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 4));
    this.profileProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 5));
    this.navigationProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 6));
    this.settingsProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 8));
    this.userRoleProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 7));
    this.loginProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 9));
    this.accountProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 10));
    this.pagesProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 12));
    this.resourceProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 11));
    this.auditProvider = pl.d_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 13));
    this.workerProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 14));
    this.passphraseProvider = pl.a_2.a(new AppViewModelSwitchingProvider(appComponent, mainComponent, this, 15));
  }
}
