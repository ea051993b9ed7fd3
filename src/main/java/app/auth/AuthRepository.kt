package app.auth

import app.network2.AuthApi
import javax.inject.Inject

/** The login screen's hold on the server's authentication API. */
class AuthRepository @Inject constructor(val authApi: AuthApi)
