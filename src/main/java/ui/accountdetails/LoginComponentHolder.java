package ui.accountdetails;

/** The fragment component's (app.di.AppViewModelComponent) side that the resource detail sheet's base (ui.accountdetails.BaseLoginFragment) casts its component to. */
public interface LoginComponentHolder {
}
