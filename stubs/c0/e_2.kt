// Stand-in for an R8-merged CameraX listener lambda (kind, wrapper, listener) handed to an image reader.
package c0

class e_2(val kind: Int, val owner: Any?, val listener: f0.v0_2) : f0.v0_2
