// Stand-in for androidx.core's ScrollFeedbackProviderCompat.ScrollFeedbackProviderImpl, which is
// package-private in the library: the two callbacks its implementers override.
package scrolling;

public interface ScrollListener {
    void onScrollLimit(int x, int y, int delta, boolean atEnd);

    void onScrollProgress(int x, int y, int dx, int dy);
}
