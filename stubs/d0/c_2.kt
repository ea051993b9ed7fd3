// Stand-in for CameraX's ImageReaderProxy as a wrapped target (same members as f0.w0_2).
package d0

interface c_2 : f0.w0_2
