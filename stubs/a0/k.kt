// Stand-in for CameraX camera2's capture-session callback under its obfuscated name: b holds the
// capture-result listeners.
package a0

class k {
    @JvmField val b = HashSet<app.internal.i_2>()
}
