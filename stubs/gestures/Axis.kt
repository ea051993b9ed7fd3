// Stand-in for compose-foundation's Orientation under the name the merged lambdas use.
package gestures

enum class Axis { Vertical, Horizontal }
