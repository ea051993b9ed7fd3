// Stand-in for androidx.swiperefreshlayout's CircularProgressDrawable.Ring (package-private there): the arc's trims,
// rotation, colours and arrow that the drawable's animator listener reads and sets.
package app.dialog;

public class ActivityImpl {
    public float startTrim;
    public float endTrim;
    public float rotation;
    public float startingStartTrim;
    public float startingEndTrim;
    public float startingRotation;
    public int[] colors = new int[] {0xFF000000};
    public int colorIndex;
    public int currentColor;
    public boolean showArrow;

    public void setColorIndex(int index) {
        colorIndex = index;
        currentColor = colors[colorIndex];
    }
}
