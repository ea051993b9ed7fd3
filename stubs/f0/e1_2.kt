// Stand-in for a CameraX core interface under its R8 name (a marker on the merged wrapper; no member is called).
package f0

interface e1_2
