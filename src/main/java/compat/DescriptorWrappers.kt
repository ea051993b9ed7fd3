package compat

import app.codec.ValueCodec
import serial.impl.NullableSerializer

// Returns this codec when its descriptor already allows null, otherwise wraps it.
fun ValueCodec.wrapIfNotDescriptor(): ValueCodec =
    if (this.descriptor.isNullable()) this
    else NullableSerializer(this)
