/*
 * EditText that draws in Roboto Regular, tints its background from a ColorStateList that is
 * reapplied whenever the drawable state changes, and rewrites the keyboard options when its IME
 * action is Done. The two-argument constructor takes the theme's color list when the
 * TintableEditText boolean is set. The three-argument constructor reads a color list from the same
 * attribute and does not set the font.
 */
package com.calvodex.pmp.android.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.PMPUtility;

public class RobotoEditText extends AppCompatEditText {

    /**
     * Null means no tinting, which is why every call to updateTintColor is guarded by a null
     * check.
     */
    private ColorStateList tint;

    public RobotoEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attrDetails = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableEditText);
        boolean setTint = a.getBoolean(0, false);
        if (setTint) {
            tint = PMPUtility.INSTANCE.getThemeColorStateList();
        }
        a.recycle();
        // The tint is applied at once, so the background is colored even before any state change.
        if (tint != null) updateTintColor();
        String fontName = "fonts/Roboto-Regular.ttf";
        attrDetails.recycle();
        setFont(context, fontName);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TintableEditText, defStyle, 0
        );

        tint = a.getColorStateList(0);
        if (tint != null) updateTintColor();

        a.recycle();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // 6 is EditorInfo.IME_ACTION_DONE, and the low byte (0xff) holds the action; when the
        // action shares a bit with 6, for example Search (3) or Next (5), the XOR clears the
        // action and the OR sets Done. An action of 1 shares no bit with 6 and is left as it is.
        if (getImeOptions() == 6) {
            int imeActions = outAttrs.imeOptions & 0xff;
            if ((imeActions & 6) != 0) {
                outAttrs.imeOptions ^= imeActions;
                outAttrs.imeOptions |= 6;
            }
            // 1073741824 is 1<<30, EditorInfo.IME_FLAG_NO_ENTER_ACTION; -1073741825 is its bitwise
            // complement, so the AND clears only that bit and the Enter key shows the action.
            if ((outAttrs.imeOptions & 1073741824) != 0) {
                outAttrs.imeOptions &= -1073741825;
            }
        }
        return connection;
    }

    protected void setFont(Context context, String fontName) {
        if (isInEditMode()) {
            return;
        }
        Typeface mTypeFace;
        mTypeFace = PMPUtility.INSTANCE.getTypeFace(fontName);
        setTypeface(mTypeFace);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list can yield a different color for a new state, so other lists are not
        // reapplied.
        if (tint != null && tint.isStateful())
            updateTintColor();
    }

    public void setColorFilter(ColorStateList tint) {
        // Storing the list lets drawableStateChanged reapply it on later state changes.
        this.tint = tint;
        Drawable d = getBackground();

        if (d != null) {
            int color = tint.getColorForState(getDrawableState(), 0);
            d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private void updateTintColor() {
        // The color is picked for the current drawable state, falling back to 0 when no state
        // matches. SRC_IN keeps the background's shape and replaces its color.
        int color = tint.getColorForState(getDrawableState(), 0);
        Drawable d = getBackground();

        if (d != null) {
            d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }


}
