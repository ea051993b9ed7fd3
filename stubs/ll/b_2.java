// Marker for a Hilt entry point that the hand-written components implement (its accessor is the
// component's own method).
package ll;

public interface b_2 {
}
