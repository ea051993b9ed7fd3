// Stand-in name for dagger.hilt.internal.GeneratedComponent, the marker of the hand-written components.
package ol;

public interface a_2 extends dagger.hilt.internal.GeneratedComponent {
}
