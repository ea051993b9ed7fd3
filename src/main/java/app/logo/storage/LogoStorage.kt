package app.logo.storage

import android.content.Context
import java.io.File

/** Where the server's logo (app_logo_1.png) and the category icons are kept: the app's files. */
class LogoStorage(val context: Context) {
    fun getLogoDirectory(): File = context.filesDir

    fun getStorageDir(): File = context.filesDir
}
