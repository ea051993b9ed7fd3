// Stand-in for Google datatransport's TransportContext under its R8 name: backend name, priority, extras.
package z9

class b_2(val backendName: String?, val priority: Int, val extras: String?)
