/*
 * Injects dependencies into an activity once its context becomes available. Each instance pairs
 * one activity with a kind code. onContextAvailable casts the target to the class for that code
 * and returns early if its injected flag is already set. Otherwise it sets the flag and fills
 * fields from the AppComponent held by the MainComponent that the activity's component accessor
 * returns, with a few kinds also reading MainComponent providers. Kind 5 instead runs the
 * AppCompat delegate setup, and any kind outside 0 to 13 falls to the LoginActivity branch, so a
 * kind that does not match the target fails with ClassCastException.
 */
package app.back;

import app.activity.ActivityHolder;

import com.calvodex.kmp.feature.create.CreateKmpActivity;
import com.calvodex.pam360.feature.filepreview.FilePreviewActivity;
import com.calvodex.pam360.feature.inappbrowser.WebActivity;
import com.calvodex.pam360.feature.organization.OrganizationActivity;
import com.calvodex.pam360.feature.personal.PersonalActivity;
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity;
import com.calvodex.pam360.feature.settings.SettingsActivity;
import com.calvodex.pam360.feature.totp.TotpConfigurationActivity;
import com.calvodex.pam360.ui.MainActivity;
import com.calvodex.pam360.ui.accounts.AccountsActivity;
import com.calvodex.pam360.ui.exception.ExceptionActivity;
import com.calvodex.pam360.ui.login.LoginActivity;
import com.calvodex.pam360.ui.resourceGroups.ResourceGroupsActivity;
import com.calvodex.pam360.ui.shortcut.ShortcutActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.launch.WhatsNewHelper;

import app.di.AppComponent;
import app.di.MainComponent;



/**
 * Runs once the context is available: injects the activity chosen by {@link #kind},
 * or (kind 5) sets up the AppCompat delegate.
 */
public final class ActivityInjector implements OnContextAvailableListener {

    /**
     * The activity to inject. Each kind casts it to one concrete class, so the pair given to the
     * constructor has to match or the cast throws.
     */
    public final AppCompatActivity target;

    /**
     * Picks the branch in onContextAvailable. Values 0 to 4 and 6 to 13 each name one activity
     * class, 5 is the AppCompat setup, and every other value, negative or above 13, takes the
     * LoginActivity branch.
     */
    public final int kind;

    /**
     * Only stores the pair. Nothing is injected until the instance is added as a context-available
     * listener and that callback fires.
     */
    public ActivityInjector(AppCompatActivity baseActivity, int kind) {
        this.kind = kind;
        this.target = baseActivity;
    }

    /**
     * The source context is not read; every branch works only on the target.
     */
    @Override
    public final void onContextAvailable(Context source) {
        switch (this.kind) {
            case 0:
                RemoteSessionActivity remoteSessionActivity = (RemoteSessionActivity) this.target;
                // The injected flag makes any later callback a no-op, so these fields are assigned
                // at most once per activity instance.
                if (remoteSessionActivity.injected) {
                    return;
                }
                // The flag is set before any provider runs, so if a provider throws, the activity
                // stays marked as injected and a later callback will not retry.
                remoteSessionActivity.injected = true;
                // c() has to return the MainComponent, or the cast fails. Every provider below is
                // read from that component's appComponent.
                AppComponent appComponent = ((MainComponent) remoteSessionActivity.c()).appComponent;
                remoteSessionActivity.settingsPreferences = appComponent.settingsPreferences.get();
                appComponent.organizationPreferences.get();
                remoteSessionActivity.gsonUtil = appComponent.gsonUtil.get();
                remoteSessionActivity.loginPreferences = appComponent.loginPreferences.get();
                // The activity keeps its login preferences in the field its base has (set just
                // above), so this second get() is resolved but not stored.
                appComponent.loginPreferences.get();
                remoteSessionActivity.serverPreferences = appComponent.serverPreferences.get();
                // Besides the four assignments shared with most branches, this kind also fills
                // serverPreferences and organizationPreferences, calling the
                // organizationPreferences provider a second time.
                remoteSessionActivity.organizationPreferences = appComponent.organizationPreferences.get();
                return;
            case 1:
                ResourceGroupsActivity resourceGroupsActivity = (ResourceGroupsActivity) this.target;
                if (resourceGroupsActivity.injected) {
                    return;
                }
                resourceGroupsActivity.injected = true;
                // This activity reaches its component through generatedComponent() rather than
                // c(); the result must still be a MainComponent or the cast throws.
                AppComponent appComponent2 = ((MainComponent) resourceGroupsActivity.generatedComponent()).appComponent;
                resourceGroupsActivity.settingsPreferences = appComponent2.settingsPreferences.get();
                appComponent2.organizationPreferences.get();
                resourceGroupsActivity.gsonUtil = appComponent2.gsonUtil.get();
                resourceGroupsActivity.loginPreferences = appComponent2.loginPreferences.get();
                return;
            case 2:
                ShortcutActivity shortcutActivity = (ShortcutActivity) this.target;
                if (shortcutActivity.injected) {
                    return;
                }
                shortcutActivity.injected = true;
                AppComponent appComponent3 = ((MainComponent) shortcutActivity.c()).appComponent;
                shortcutActivity.settingsPreferences = appComponent3.settingsPreferences.get();
                appComponent3.organizationPreferences.get();
                shortcutActivity.gsonUtil = appComponent3.gsonUtil.get();
                shortcutActivity.loginPreferences = appComponent3.loginPreferences.get();
                return;
            case 3:
                FilePreviewActivity filePreviewActivity = (FilePreviewActivity) this.target;
                if (filePreviewActivity.injected) {
                    return;
                }
                filePreviewActivity.injected = true;
                // Kinds 1 to 4, 6, 8 and 12 share this set: settings preferences, Gson util and
                // login preferences, with the organization preferences provider called first
                // without storing its result.
                AppComponent appComponent4 = ((MainComponent) filePreviewActivity.c()).appComponent;
                filePreviewActivity.settingsPreferences = appComponent4.settingsPreferences.get();
                appComponent4.organizationPreferences.get();
                filePreviewActivity.gsonUtil = appComponent4.gsonUtil.get();
                filePreviewActivity.loginPreferences = appComponent4.loginPreferences.get();
                return;
            case 4:
                WebActivity webActivity = (WebActivity) this.target;
                if (webActivity.injected) {
                    return;
                }
                webActivity.injected = true;
                AppComponent appComponent5 = ((MainComponent) webActivity.c()).appComponent;
                webActivity.settingsPreferences = appComponent5.settingsPreferences.get();
                appComponent5.organizationPreferences.get();
                webActivity.gsonUtil = appComponent5.gsonUtil.get();
                webActivity.loginPreferences = appComponent5.loginPreferences.get();
                return;
            case 5:
                // There is no injected guard and no field injection here. The setup runs each time
                // the listener fires, and the target only needs to be an AppCompatActivity.
                AppCompatActivity baseActivity = this.target;
                // The same delegate object receives both calls: the view factory first, then onCreate
                // with the state saved under "androidx:appcompat".
                AppCompatDelegate delegate = baseActivity.getDelegate();
                delegate.installViewFactory();
                // consumeRestoredStateForKey returns the Bundle saved under that key, or null when
                // none was saved (as on a first launch), and removes it from the registry. The
                // delegate's onCreate gets that value.
                delegate.onCreate(baseActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
                return;
            case 6:
                CreateKmpActivity createKmpActivity = (CreateKmpActivity) this.target;
                if (createKmpActivity.injected) {
                    return;
                }
                createKmpActivity.injected = true;
                AppComponent appComponent6 = ((MainComponent) createKmpActivity.c()).appComponent;
                createKmpActivity.settingsPreferences = appComponent6.settingsPreferences.get();
                appComponent6.organizationPreferences.get();
                createKmpActivity.gsonUtil = appComponent6.gsonUtil.get();
                createKmpActivity.loginPreferences = appComponent6.loginPreferences.get();
                return;
            case 7:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                if (settingsActivity.injected) {
                    return;
                }
                settingsActivity.injected = true;
                // The MainComponent is kept in a local because this branch needs its eventProvider
                // as well as the AppComponent providers.
                MainComponent mainComponent = (MainComponent) settingsActivity.c();
                AppComponent appComponent7 = mainComponent.appComponent;
                settingsActivity.settingsPreferences = appComponent7.settingsPreferences.get();
                appComponent7.organizationPreferences.get();
                settingsActivity.gsonUtil = appComponent7.gsonUtil.get();
                settingsActivity.loginPreferences = appComponent7.loginPreferences.get();
                // The value from eventProvider is cast to ActivityHolder; any other type fails
                // here with ClassCastException after the earlier fields are already set.
                settingsActivity.settingsPresenter = (app.activity.ActivityHolder) mainComponent.eventProvider.get();
                return;
            case 8:
                TotpConfigurationActivity totpConfigurationActivity = (TotpConfigurationActivity) this.target;
                if (totpConfigurationActivity.injected) {
                    return;
                }
                totpConfigurationActivity.injected = true;
                AppComponent appComponent8 = ((MainComponent) totpConfigurationActivity.c()).appComponent;
                totpConfigurationActivity.settingsPreferences = appComponent8.settingsPreferences.get();
                appComponent8.organizationPreferences.get();
                totpConfigurationActivity.gsonUtil = appComponent8.gsonUtil.get();
                totpConfigurationActivity.loginPreferences = appComponent8.loginPreferences.get();
                return;
            case 9:
                OrganizationActivity organizationActivity = (OrganizationActivity) this.target;
                if (organizationActivity.injected) {
                    return;
                }
                organizationActivity.injected = true;
                // Kept in a local because stateProvider, used at the end of this branch, lives on
                // the MainComponent rather than the AppComponent.
                MainComponent mainComponent2 = (MainComponent) organizationActivity.c();
                AppComponent appComponent9 = mainComponent2.appComponent;
                organizationActivity.settingsPreferences = appComponent9.settingsPreferences.get();
                appComponent9.organizationPreferences.get();
                organizationActivity.gsonUtil = appComponent9.gsonUtil.get();
                organizationActivity.loginPreferences = appComponent9.loginPreferences.get();
                organizationActivity.organizationPreferences = appComponent9.organizationPreferences.get();
                // This kind also receives productVersionCompat and the in-memory database, both
                // taken from the AppComponent.
                organizationActivity.productVersionCompat = appComponent9.productVersionCompat.get();
                organizationActivity.database = appComponent9.inMemoryDatabase.get();
                appComponent9.generalSettingsPreference.get();
                new session.OptionalModuleUtils(appComponent9.appDatabase.get());
                // organizationHelper comes from the MainComponent's stateProvider and is cast to
                // ActivityHolder.
                organizationActivity.organizationHelper = (ActivityHolder) mainComponent2.stateProvider.get();
                return;
            case 10:
                PersonalActivity personalActivity = (PersonalActivity) this.target;
                if (personalActivity.injected) {
                    return;
                }
                personalActivity.injected = true;
                AppComponent appComponent10 = ((MainComponent) personalActivity.c()).appComponent;
                personalActivity.settingsPreferences = appComponent10.settingsPreferences.get();
                appComponent10.organizationPreferences.get();
                personalActivity.gsonUtil = appComponent10.gsonUtil.get();
                personalActivity.loginPreferences = appComponent10.loginPreferences.get();
                appComponent10.inMemoryDatabase.get();
                // personalPreferences and productVersionCompat are extra fields for this kind. The
                // in-memory database provider is called above without storing its result.
                personalActivity.personalPreferences = appComponent10.personalPreferences.get();
                personalActivity.networkUtils = appComponent10.gsonUtil.get();
                personalActivity.productVersionCompat = appComponent10.productVersionCompat.get();
                return;
            case 11:
                MainActivity mainActivity = (MainActivity) this.target;
                if (mainActivity.injected) {
                    return;
                }
                mainActivity.injected = true;
                MainComponent mainComponent3 = (MainComponent) mainActivity.c();
                AppComponent appComponent11 = mainComponent3.appComponent;
                mainActivity.settingsPreferences = appComponent11.settingsPreferences.get();
                appComponent11.organizationPreferences.get();
                mainActivity.gsonUtil = appComponent11.gsonUtil.get();
                mainActivity.loginPreferences = appComponent11.loginPreferences.get();
                // updateUtil comes from the MainComponent's cacheProvider and is cast to
                // WhatsNewHelper, so that provider must yield one.
                mainActivity.updateUtil = (WhatsNewHelper) mainComponent3.cacheProvider.get();
                mainActivity.productVersionCompat = appComponent11.productVersionCompat.get();
                return;
            case 12:
                AccountsActivity accountsActivity = (AccountsActivity) this.target;
                if (accountsActivity.injected) {
                    return;
                }
                accountsActivity.injected = true;
                AppComponent appComponent12 = ((MainComponent) accountsActivity.c()).appComponent;
                accountsActivity.settingsPreferences = appComponent12.settingsPreferences.get();
                appComponent12.organizationPreferences.get();
                accountsActivity.gsonUtil = appComponent12.gsonUtil.get();
                accountsActivity.loginPreferences = appComponent12.loginPreferences.get();
                appComponent12.inMemoryDatabase.get();
                appComponent12.gsonUtil.get();
                return;
            case 13:
                ExceptionActivity exceptionActivity = (ExceptionActivity) this.target;
                if (exceptionActivity.injected) {
                    return;
                }
                exceptionActivity.injected = true;
                AppComponent appComponent13 = ((MainComponent) exceptionActivity.c()).appComponent;
                exceptionActivity.settingsPreferences = appComponent13.settingsPreferences.get();
                appComponent13.organizationPreferences.get();
                exceptionActivity.gsonUtil = appComponent13.gsonUtil.get();
                exceptionActivity.loginPreferences = appComponent13.loginPreferences.get();
                // Only this kind and kind 0 assign serverPreferences.
                exceptionActivity.serverPreferences = appComponent13.serverPreferences.get();
                return;
            default:
                // Catches every kind not matched above, so an unexpected kind code reaches the
                // LoginActivity cast.
                LoginActivity loginActivity = (LoginActivity) this.target;
                if (loginActivity.injected) {
                    return;
                }
                loginActivity.injected = true;
                AppComponent appComponent14 = ((MainComponent) loginActivity.c()).appComponent;
                loginActivity.settingsPreferences = appComponent14.settingsPreferences.get();
                appComponent14.organizationPreferences.get();
                loginActivity.gsonUtil = appComponent14.gsonUtil.get();
                loginActivity.loginPreferences = appComponent14.loginPreferences.get();
                // Both login fields are filled by separate get() calls on the same
                // loginPreferences provider. Whether they hold one instance depends on how that
                // provider is scoped.
                loginActivity.loginActivityPreferences = appComponent14.loginPreferences.get();
                return;
        }
    }
}
