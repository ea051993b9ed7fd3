package com.calvodex.pmp.android.views;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Swipe-to-refresh layout whose check at the start of a pull can be handed to a
 * PullActionListener.
 */
public class ActionBarRefreshLayout extends SwipeRefreshLayout {

    private PullActionListener pullListener;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ActionBarRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p/>
     * <p/>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ActionBarRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // When a listener is set, it alone decides. Returning true says the content can still
        // scroll up, which blocks the pull-to-refresh gesture. Without a listener the default
        // child check applies.
        return (pullListener != null) ? pullListener.onPullDownAction() : super.canChildScrollUp();
    }

    public void setPullDownListener() {

    }

    /**
     * Passing null restores the default scroll check.
     */
    public void setPullActionListener(PullActionListener pullListener) {
        this.pullListener = pullListener;
    }

    public interface PullActionListener {
        boolean onPullDownAction();

        boolean onPullUpAction();
    }
}
