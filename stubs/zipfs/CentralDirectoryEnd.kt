// Stand-in for Okio's internal okio.internal.EocdRecord: the zip's entry count, the central directory's
// offset and the archive comment's length.
package zipfs

class CentralDirectoryEnd(val entryCount: Long, val directoryOffset: Long, val commentLength: Int)
