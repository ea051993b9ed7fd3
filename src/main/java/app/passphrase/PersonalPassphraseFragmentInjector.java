package app.passphrase;

/** The fragment component's (app.di.AppViewModelComponent) side that PersonalPassphraseFragment casts its component to. */
public interface PersonalPassphraseFragmentInjector {
}
