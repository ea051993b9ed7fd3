/*
 * Codec exception that carries the missing fields with message and cause.
 */
package app.codec

class MissingFieldsException(
    val missingFields: List<*>,
    message: String?,
    cause: MissingFieldsException?,
) : CodecException(message, cause)
