package app.login

/** The step LoginFragment shows: server details, user login, then the second factor. */
enum class LoginScreen {
    SERVER_DETAIL, USER_LOGIN, SECOND_FACTOR
}
