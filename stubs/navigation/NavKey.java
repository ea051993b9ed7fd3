// Stand-in for navigation3's NavKey (not served here): the marker of a navigation destination's key.
package navigation;

public interface NavKey {}
