// Stand-in for a library panel whose position update is posted once.
package app.panel;

public class SlidingPanel {
    public boolean updatePosted;
    public int updates;

    public void update() { updates++; }
}
