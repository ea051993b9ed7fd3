// Stand-in name for Google datatransport's Transformer (com.google.android.datatransport.Transformer, to bytes) under R8's name.
package w9

typealias d_2 = com.google.android.datatransport.Transformer<*, ByteArray>
