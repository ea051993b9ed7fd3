// Stand-in for an R8-renamed Compose runtime state entry (no members called).
package app.state

class StateEntry
