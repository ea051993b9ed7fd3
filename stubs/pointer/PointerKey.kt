// Stand-in for a Compose ui pointer-input internal (R8-merged): holds the key a PointerTarget is asked about.
package pointer

class PointerKey(val key: Any?)
