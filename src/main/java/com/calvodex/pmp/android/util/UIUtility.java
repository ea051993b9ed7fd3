/*
 * Shared UI helpers in one enum instance: dp-to-pixel conversion, hiding the soft keyboard,
 * building full-screen popup menus, and a bottom hint popup. The hint popup is inflated once into
 * menuWindow and menuView and reused; setHintProperties fills its text, icon and background, and
 * showHintMessage shows it on the current activity. A DissmissHandler then closes it after a
 * delay. Each new showing cancels the pending close, so the window always stays up for the latest
 * requested time.
 */
package com.calvodex.pmp.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvodex.pmp.R;

/**
 * Util to handle UI low level methods
 *
 */
public enum UIUtility {

    INSTANCE;

    /**
     * The activity last looked up by showHintMessage.
     */
    Activity activity;
    PopupWindow menuWindow = null;
    View menuView = null;
    Animation hintMenuOut = null;
    Animation hintMenuIn = null;
    DissmissHandler dissmissHandler = null;

    {
        // Runs once when the enum constant is created, so PMPDelegate must already be usable as a
        // context when UIUtility is first used.
        hintMenuIn = AnimationUtils.loadAnimation(PMPDelegate.dINSTANCE,
                                                  R.anim.bottom_to_top);

        hintMenuOut = AnimationUtils.loadAnimation(PMPDelegate.dINSTANCE,
                R.anim.top_to_bottom);
    }

    UIUtility() {
    }

    /**
     * Converts a dip value to pixels.
     */
    public float getPixelValueTodb(float dipValue) {
        Resources r = PMPDelegate.dINSTANCE.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // densityDpi divided by 160 is the scale factor; at 480 dpi, 60 dp becomes 60 × 3 = 180
        // px.
        float px = dipValue * (metrics.densityDpi / 160f);
        return px;
    }

    private void createHintWindow(int popUpWindowId) {
        // The window is built once and reused, so the layout id only matters on the first call;
        // its height is fixed at 60 dp.
        if (menuWindow == null || menuView == null) {
            menuView = LayoutInflater.from(PMPDelegate.dINSTANCE).inflate(popUpWindowId, null);
            menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, (int) getPixelValueTodb(60), false);
            menuWindow.setTouchable(true);
            menuWindow.setFocusable(false);
            menuWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches can dismiss the popup on older
            // Android versions.
            menuWindow.setBackgroundDrawable(new BitmapDrawable());
            menuWindow.setAnimationStyle(R.style.hintMessageAnimtion);
            dissmissHandler = new DissmissHandler(menuWindow);
        }
    }

    private void setHintProperties(String message, int imageId,
            int backgroundID) {
        // Needs createHintWindow to have run first, since menuView is read directly.
        TextView hintMessageList = (TextView) menuView.findViewById(R.id.hintMessage);
        hintMessageList.setText(message);
        ImageView imageView = (ImageView) menuView.findViewById(R.id.hintImage);
        imageView.setImageResource(imageId);
        menuView.setBackgroundResource(backgroundID);
    }

    private void showHintMessage(int timeToShow) {
        activity = PMPUtility.INSTANCE.getCurrentActivity();
        // With no current activity or window, nothing is shown and no dismissal is scheduled.
        if (null != activity && null != activity.getWindow()) {
            View view = activity.getWindow().getDecorView();
            if (null != view) {
                menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                dissmissHandler.postDelayedAfter(timeToShow);
            }
        }
    }

    /**
     * Hide the keyboard for the given view.
     */
    public void hideKeyboard(View editTextView) {
        InputMethodManager imm = (InputMethodManager) editTextView.getContext().getSystemService(
                                         Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
        }
    }

    /**
     * @return PopupWindow
     */
    public PopupWindow createMenuWindow(int popUpMenuId, View view) {
        // Each call returns a new full-screen popup that is not yet shown; this local menuView is
        // separate from the shared hint field.
        View menuView = LayoutInflater.from(PMPDelegate.dINSTANCE).inflate(popUpMenuId, null);
        PopupWindow copyMenuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        copyMenuWindow.setTouchable(true);
        copyMenuWindow.setFocusable(false);
        copyMenuWindow.setOutsideTouchable(true);
        copyMenuWindow.setBackgroundDrawable(new BitmapDrawable());
        return copyMenuWindow;
    }

    /**
     * Dismisses the hint window after a delay.
     */
    class DissmissHandler extends Handler implements Runnable {

        PopupWindow popupWindow = null;

        /**
         * Handler's no-argument constructor binds to the looper of the creating thread.
         */
        DissmissHandler(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void run() {
            onFinished();
        }

        public void dismissAfter(long delayMillis) {
            // Posts without removing earlier posts, unlike postDelayedAfter.
            postDelayed(this, delayMillis);
        }

        private void onFinished() {
            if (null != popupWindow) {
                menuWindow.dismiss();
            }
        }

        void postDelayedAfter(int timeToShow) {
            // Dropping the pending run restarts the timer: a 3000 ms hint shown again after 1000
            // ms closes at 4000 ms, not at 3000 ms.
            removeCallbacks(this);
            postDelayed(this, timeToShow);
        }
    }
}
