// Stand-in for androidx.customview's ViewDragHelper drag state (0 idle, 1 dragging, 2 settling).
package app.drag;

public class DragTracker {
    public int dragState;

    public void setDragState(int state) { dragState = state; }
}
