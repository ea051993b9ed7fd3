// Stand-in for Okio's internal okio.internal.ResourceFileSystem as DispatchingTask kind 1 (its class-path
// roots) reads it: the class loader, the system file system it opens jars and directories with, and the root
// path. SystemFs/Handle hand on to the real okio.FileSystem and okio.FileHandle (sourceAt = source(offset)).
package zipfs

import java.io.Closeable
import okio.FileHandle
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.Source

class ClassLoaderFileSystem(val classLoader: ClassLoader, val systemFileSystem: SystemFs = SystemFs(FileSystem.SYSTEM)) {
    class SystemFs(val fileSystem: FileSystem) {
        fun openReadOnly(file: Path): Handle = Handle(fileSystem.openReadOnly(file))
    }

    class Handle(private val handle: FileHandle) : Closeable {
        fun size(): Long = handle.size()
        fun sourceAt(fileOffset: Long): Source = handle.source(fileOffset)
        override fun close() = handle.close()
    }

    companion object {
        @JvmField val ROOT: Path = "/".toPath()
    }
}
