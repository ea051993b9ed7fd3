package app.login2

/** What the passphrase screen is opened for (set in PassphraseFragment.onCreate). */
enum class IntTag {
    INITIATE, VALIDATE, OFFLINE_VALIDATE, REVALIDATE, SMART_LOGIN_REVALIDATE, RESET, FORGOT
}
