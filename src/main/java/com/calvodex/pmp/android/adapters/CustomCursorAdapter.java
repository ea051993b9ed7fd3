/*
 * Extends the androidx CursorAdapter so callers can pause and resume the cursor's observers, and
 * swap cursors while moving the Activity's managed-cursor registration from the old cursor to the
 * new one. changeCursor and changeCursorAfterRefresh both hand the old cursor to
 * changeManagedState, which stops managing it if it was replaced and starts managing the new one.
 * cleanUp stops managing and closes the current cursor when teardown happens.
 */
package com.calvodex.pmp.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import androidx.fragment.app.FragmentActivity;
import androidx.cursoradapter.widget.CursorAdapter;

public abstract class CustomCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {

	public CustomCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

    CustomCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }
    CustomCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    /**
     * Detaches the adapter from the cursor so its changes no longer trigger requery or refresh.
     * The content observer exists only when the base adapter was set up to register one, hence the
     * null check.
     */
    public void disableObservers(){
        if(mCursor!=null) {
            if (mChangeObserver != null)
                mCursor.unregisterContentObserver(mChangeObserver);
            mCursor.unregisterDataSetObserver(mDataSetObserver);
        }
	}
	/**
	 * Must follow disableObservers. Registering an observer that is already registered makes the
	 * Android Observable throw an IllegalStateException.
	 */
	public void enableObservers(){
        if(mCursor!=null) {
            if (mChangeObserver != null)
                mCursor.registerContentObserver(mChangeObserver);
            mCursor.registerDataSetObserver(mDataSetObserver);
        }
	}
    /**
     * Setting mCursor to null first makes the base swap see no previous cursor. It then binds the
     * new cursor without handling the old one. This method stops managing the old cursor and
     * closes it itself.
     */
    public void changeCursorAfterRefresh(Cursor cursor){
        Cursor old =  mCursor;
        mCursor = null;
        super.changeCursor(cursor);
        changeManagedState(old);
        if(old!=null )
            old.close();
    }
    @Override
    public void changeCursor(Cursor c){
        // The base changeCursor closes the old cursor, and the reference is kept only so it can be
        // unregistered from the Activity.
        Cursor old = mCursor;
        super.changeCursor(c);
        changeManagedState(old);
    }
    private void changeManagedState(Cursor old){
        // The old cursor is unmanaged only when it was actually replaced. Passing the same cursor
        // again leaves its registration as it was.
        if(old!=null && old!=mCursor)
            stopManagingCursor(old);
        startManagingNewCursor();
    }
    private void startManagingNewCursor(){
        // Registration happens only for a FragmentActivity context and only when the base marks
        // the data as valid, which requires a non-null cursor.
        if(mContext instanceof FragmentActivity && mDataValid) {
            ((Activity) mContext).startManagingCursor(mCursor);
        }
    }
    private void stopManagingCursor(Cursor oldCursor){
        if(mContext instanceof Activity)
            ((Activity)mContext).stopManagingCursor(oldCursor);
    }
    /**
     * Requires that a cursor is present, because mDataValid is true only then. Otherwise it does
     * nothing and mCursor is not touched.
     */
    public void cleanUp(){
        if(mContext instanceof Activity && mDataValid) {
            ((Activity) mContext).stopManagingCursor(mCursor);
            mCursor.close();
        }

    }
}
