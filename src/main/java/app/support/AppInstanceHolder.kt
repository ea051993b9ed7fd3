/*
 * Reads an authentication result out of an Intent and exposes HttpRequest.dINSTANCE.
 */
package app.support

import android.content.Intent
import app.account.HttpRequest
import auth.result.AuthResult

/**
 * Throws if the extra is absent or not an AuthResult, because the cast target is non-nullable.
 */
@Suppress("DEPRECATION")
fun authenticatorResult(intent: Intent): AuthResult =
    intent.getSerializableExtra("com.zoho.authentication.intentExtraForResult") as AuthResult

val defaultInstance: HttpRequest
    get() = HttpRequest.dINSTANCE
