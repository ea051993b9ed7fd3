package app.accounts2;

/** The fragment component's (app.di.AppViewModelComponent) side that AccountsFragment's injector casts its component to. */
public interface AccountsComponent {
}
