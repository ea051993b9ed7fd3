/*
 * Declares an empty class, with no fields or methods.
 */
package com.calvodex.pmp.android.views;

public class StickyPullToRefreshListView {
}
