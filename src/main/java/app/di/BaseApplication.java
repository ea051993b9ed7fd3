/*
 * Application base that owns the singleton AppComponent and, once, fills an AppDelegate's fields
 * from it before Application.onCreate runs. The component comes from a lambda handed to the
 * injector, and both c() and onCreate read it through injector.c().
 */
package app.di;

import android.app.Application;

import com.calvodex.pam360.AppDelegate;





import app.biometric.BiometricPromptFactory;
import com.calvodex.pam360.core.preferences.di.DataStoreModule;
import com.calvodex.pam360.core.preferences.di.PreferenceModule;

import java.util.Collections;
import java.util.Map;

public abstract class BaseApplication extends Application implements ol.b_2 {
    public final ml.f_2 injector;
    /**
     * Guards injection, so a repeated onCreate call skips the field filling and goes straight to
     * super.onCreate().
     */
    public boolean injected = false;

    public BaseApplication() {
        // The lambda builds AppComponent from a BiometricPromptFactory over this application and
        // new DataStoreModule and PreferenceModule instances.
        injector = new ml.f_2(() -> new AppComponent(new BiometricPromptFactory(this), new DataStoreModule(), new PreferenceModule()));
    }

    @Override
    public final Object c() {
        return injector.c();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;

            // The same object is cast to both AppDelegateInjector and AppComponent, so the
            // component must be both, and this application must be an AppDelegate; otherwise
            // ClassCastException is thrown.
            AppDelegateInjector component = (AppDelegateInjector) injector.c();
            AppDelegate appDelegate = (AppDelegate) this;
            AppComponent appComponent = (AppComponent) component;

            appDelegate.passphrasePreferences = appComponent.passphrasePreferences.get();
            appDelegate.settingsPreferences = appComponent.settingsPreferences.get();

            // Worker factory providers keyed by worker class name
            a1.b_2 workerMapBuilder = new a1.b_2(6);

            workerMapBuilder.a.put(
                    "com.calvodex.pam360.ui.widgets.AccessRequestWidgetWorker",
                    appComponent.accessRequestWidgetWorkerProvider
            );
            workerMapBuilder.a.put(
                    "com.calvodex.pam360.core.worker.AuditSyncWorker",
                    appComponent.auditSyncWorkerProvider
            );
            workerMapBuilder.a.put(
                    "com.calvodex.pam360.core.worker.Auditer",
                    appComponent.auditerProvider
            );
            workerMapBuilder.a.put(
                    "com.calvodex.pam360.core.worker.ClearClipBoardWorker",
                    appComponent.clearClipBoardWorkerProvider
            );
            workerMapBuilder.a.put(
                    "com.calvodex.pam360.core.worker.PersonalAccountsDownloader",
                    appComponent.personalAccountsDownloaderProvider
            );
            workerMapBuilder.a.put(
                    "com.calvodex.pam360.core.worker.ResourceDownloader",
                    appComponent.resourceDownloaderProvider
            );

            // The worker factory receives a read-only view, so it cannot add or remove workers.
            Map finalWorkerMap = workerMapBuilder.a.isEmpty()
                    ? Collections.EMPTY_MAP
                    : Collections.unmodifiableMap(workerMapBuilder.a);

            appDelegate.workerFactory = new t6.a_2(finalWorkerMap);
            appDelegate.pamNotificationManager = appComponent.pamNotificationManager.get();
            // Field names and sources differ here. appServiceLocator takes networkUtil,
            // appComponentHolder takes serverPreferences, and appStateHolder and
            // appSecondaryStateHolder take the application and background scopes.
            appDelegate.appServiceLocator = appComponent.networkUtil.get();
            appDelegate.appComponentHolder = appComponent.serverPreferences.get();
            appDelegate.appStateHolder = appComponent.applicationScope.get();
            appDelegate.appSecondaryStateHolder = appComponent.backgroundScope.get();
            appDelegate.generalSettingsPreference = appComponent.generalSettingsPreference.get();
            appDelegate.userRolePreferences = appComponent.userRolePreferences.get();
            appDelegate.shortcutUtil = appComponent.shortcutUtil.get();
        }
        super.onCreate();
    }
}
