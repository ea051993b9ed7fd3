package ui.accountdetails;

/** The fragment component's (app.di.AppViewModelComponent) side that the account detail sheet's base (ui.accountdetails.BaseSettingsFragment) casts its component to. */
public interface ComponentHolder {
}
