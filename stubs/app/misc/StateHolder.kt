// Stand-in for an R8-renamed Compose state holder (no members called).
package app.misc

class StateHolder
