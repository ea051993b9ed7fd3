// Stand-in name for Tink's com.google.crypto.tink.DeterministicAead (the tree's R8 name).
package app.keyset

typealias KeyPrimitive = com.google.crypto.tink.DeterministicAead
