package app.accounts2

/** What an account row reports its clicks to (the accounts list screen). */
interface RequestPresenter
