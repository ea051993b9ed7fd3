package app.support

// Copies the response, replacing its body with one that only keeps the content type and length
fun im.i0_2.withRequestBody(): im.i0_2 {
    val builder = l()
    val body = X
    // The new body is built from two values read from the old one.
    builder.g = jm.c_2(body.o(), body.l())
    return builder.a()
}
