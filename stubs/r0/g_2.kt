// Stand-in for CameraX's ImmutableImageInfo values under its R8 name: tag bundle and timestamp.
package r0

class g_2(val transform: Any?, val tagBundle: f0.a2_2, val timestamp: Long)
