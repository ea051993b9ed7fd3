// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener under its R8 name.
package f0

interface v0_2
