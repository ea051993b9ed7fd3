package app.support

import app.io.InputStreamSource
import app.io.RealBufferedSink
import app.io.RealBufferedSource
import app.io.Sink
import app.io.Source
import app.io.Timeout
import java.io.InputStream

// Conversion helpers from raw sources/sinks to buffered wrappers and from input streams to sources.
internal fun Source.toBufferedSource(): RealBufferedSource = RealBufferedSource(this)
internal fun Sink.toBufferedSink(): RealBufferedSink = RealBufferedSink(this)
/**
 * Wraps the stream as a readable source with a fresh Timeout per call.
 */
internal fun InputStream.asSink(): InputStreamSource = InputStreamSource(this, Timeout())
