// Stand-in under R8's name for the vendor crash SDK's crash-recorder type (its core can't be had); no member
// is called through it.
package fk

interface x_2
