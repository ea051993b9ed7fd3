// Stand-in for RecyclerView's StaggeredGridLayoutManager under its obfuscated member: F0() checks the
// spans for gaps (here: it drops the span assignments so the next layout fills them again).
package appcompat;

public class StaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {
    public StaggeredGridLayoutManager(int spanCount, int orientation) { super(spanCount, orientation); }

    public boolean F0() {
        invalidateSpanAssignments();
        return true;
    }
}
