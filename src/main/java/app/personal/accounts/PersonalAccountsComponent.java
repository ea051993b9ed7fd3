package app.personal.accounts;

/** The fragment component's (app.di.AppViewModelComponent) side that PersonalAccountsAddFragment's injector casts its component to. */
public interface PersonalAccountsComponent {
}
