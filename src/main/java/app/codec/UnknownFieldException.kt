/*
 * Codec exception for an unknown field, built from a tag index or a message.
 */
package app.codec

open class UnknownFieldException : CodecException {
    constructor(tag: Int) : super("An unknown field for index $tag")

    constructor(message: String) : super(message)
}
