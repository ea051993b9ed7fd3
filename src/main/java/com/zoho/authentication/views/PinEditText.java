/*
 * Edit text that can consume the back key before the input method sees it, controlled by a flag.
 * Every other key, and back while the flag is off, goes to the default pre-IME handling.
 */
package com.zoho.authentication.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class PinEditText extends AppCompatEditText {
    /**
     * False by default, so back behaves normally until setBlockBackPress(true) is called.
     */
    public boolean blockBackPress;

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // Swallow the back key before the IME sees it while blocking is on
            if (blockBackPress) {
                return true;
            }
            return super.dispatchKeyEventPreIme(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setBlockBackPress(boolean value) {
        this.blockBackPress = value;
    }
}
