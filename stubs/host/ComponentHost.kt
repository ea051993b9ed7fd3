// Stand-in for a library-internal component host (its library is not identified here): what
// host.HostController is made for (DispatchingTask kind 8).
package host

interface ComponentHost
