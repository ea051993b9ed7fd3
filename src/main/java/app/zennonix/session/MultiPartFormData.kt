/*
 * Holds one file part of a multipart form request: the form field name, the file name sent, its
 * content type and the local file. Equality and hashing compare all four values, so two parts
 * built from the same values match.
 */
package app.zennonix.session

import java.io.File

internal class MultiPartFormData(
    val name: String,
    val fileName: String,
    val contentType: String,
    val file: File,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MultiPartFormData) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.fileName != other.fileName) {
            return false
        }
        if (this.contentType != other.contentType) {
            return false
        }
        if (this.file != other.file) {
            return false
        }
        return true
    }

    /**
     * Combines the four field hashes with the usual 31 multiplier, in the same order that equals
     * compares them, so equal parts hash alike.
     */
    override fun hashCode(): Int {
        var result = this.name.hashCode()
        result = 31 * result + this.fileName.hashCode()
        result = 31 * result + this.contentType.hashCode()
        result = 31 * result + this.file.hashCode()
        return result
    }

    override fun toString(): String {
        return "ZennonixMultiPartFormData(name=${this.name}, fileName=${this.fileName}, contentType=${this.contentType}, file=${this.file})"
    }
}
