// Stand-in for an R8-renamed Compose runtime counter (an int value).
package app.state

class StateCounter(@JvmField var value: Int)
