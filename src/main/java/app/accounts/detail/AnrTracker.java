package app.accounts.detail;

/** The fragment component's (app.di.AppViewModelComponent) side that the personal account detail sheet's base (app.accounts.detail.BaseHiltFragment) casts its component to. */
public interface AnrTracker {
}
