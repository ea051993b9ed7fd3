// The vendor feedback SDK's gesture helper under the name its older annotation view uses: the same helper as
// the editor's (gesture.GestureDetectorWrapper, a stand-in).
package gestures

typealias GestureHelper = gesture.GestureDetectorWrapper
