// Stand-in name for Google datatransport's Encoding (com.google.android.datatransport.Encoding) under R8's name.
package w9

typealias b_2 = com.google.android.datatransport.Encoding
