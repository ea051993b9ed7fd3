package app.base2;

/** The fragment component's (app.di.AppViewModelComponent) side that app.base2.InjectableFragment casts its component to. */
public interface SettingsFragmentInjector {
}
