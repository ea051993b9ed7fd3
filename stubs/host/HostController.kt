// Stand-in for a library-internal controller made for one component host (its library is not identified
// here); it keeps the host it controls.
package host

class HostController(val host: ComponentHost)
