/*
 * Keeps one process-wide holder for a RecyclerView layout manager so static helpers can read
 * scroll positions and counts. init must run first, and every reader throws IllegalStateException
 * until it does. Later init calls only swap the held manager. The two position readers look up
 * their methods by reflection, so they work with any manager class that has a public no-argument
 * method of that name and throw otherwise.
 */
package com.calvodex.pmp.android.util;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

public class LayoutMapper {
	
	private static LayoutMapper sInstance;
	private RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Locked on the class so that concurrent first calls create a single instance; the given
	 * manager is stored as is, even if null.
	 */
	public static void init(RecyclerView.LayoutManager layoutManager) {
		synchronized(LayoutMapper.class) {
			if (sInstance == null) {
				sInstance = new LayoutMapper(layoutManager);
			} else {
				sInstance.layoutManager = layoutManager;
			}
		}
	}
	
	public static int findFirstVisibleItemPosition() throws Exception {
		if (sInstance == null) {
			throw new IllegalStateException("init method should be called before calling this method");
		}
		// getMethod finds public methods only, including inherited ones; the Integer result is
		// unboxed on return.
		Method m = sInstance.layoutManager.getClass().getMethod("findFirstVisibleItemPosition");
		return (Integer)m.invoke(sInstance.layoutManager);
	}
	
	public static int findLastCompletelyVisibleItemPosition() throws Exception {
		if (sInstance == null) {
			throw new IllegalStateException("init method should be called before calling this method");
		}
		Method m = sInstance.layoutManager.getClass().getMethod("findLastCompletelyVisibleItemPosition");
		return (Integer)m.invoke(sInstance.layoutManager);
	}
	
	public static int getItemCount() {
		if (sInstance == null) {
			throw new IllegalStateException("init method should be called before calling this method");
		}
		return sInstance.layoutManager.getItemCount();
	}
	
	public static int getChildCount() {
		if (sInstance == null) {
			throw new IllegalStateException("init method should be called before calling this method");
		}
		return sInstance.layoutManager.getChildCount();
	}
	
	private LayoutMapper(RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}
}
