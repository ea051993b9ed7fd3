package app.data

import app.tasks4.IoFailure
import java.io.File
import java.io.IOException

/**
 * Runs [block]. An [IOException] raised by it is rethrown as is when it is an
 * [IoFailure], and otherwise rethrown wrapped via [FileExceptions.wrap] for [file].
 */
public suspend inline fun <T> retryFileOperation(
    file: File,
    crossinline block: suspend () -> T,
): T {
    try {
        return block()
    } catch (e: IOException) {
        // IoFailure propagates unchanged. Other IOExceptions are wrapped with the file's context,
        // and exceptions that are not IOExceptions are not caught.
        if (e is IoFailure) {
            throw e
        }
        throw FileExceptions.wrap(file, e)
    }
}
