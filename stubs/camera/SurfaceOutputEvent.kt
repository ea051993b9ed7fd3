// Stand-in for CameraX's SurfaceOutput.Event (a request to close the given output).
package camera

class SurfaceOutputEvent(val output: Any)
