package preview

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import okhttp3.ResponseBody

/** Keeps a downloaded file and hands it out through the app's file provider. */
class FilePreviewHelper(val context: Context) {

    // Writes the body to the file and returns the provider's content uri for it.
    fun save(body: ResponseBody, file: File): Uri {
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
