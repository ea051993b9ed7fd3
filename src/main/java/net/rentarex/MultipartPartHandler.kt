/*
 * Adds a non-null im.z_2 part to the x list of the request's multipart builder and ignores null;
 * INSTANCE is the shared handler.
 */
package net.rentarex

class MultipartPartHandler : PartHandler() {

    override fun applyParameter(request: FooterAdapter, value: Any?) {
        val part = value as im.z_2?
        if (part != null) {
            val builder = request.multipartBuilder
            (builder.x as ArrayList<Any?>).add(part)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = MultipartPartHandler()
    }
}
