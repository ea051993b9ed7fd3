/*
 * TextView that draws in a Roboto weight named by an attribute or a constructor argument,
 * defaulting to Regular. Light is taken from the system sans-serif-light family, while other
 * weights come from the app's typeface lookup. When the TintableEditText boolean is set, the
 * theme's color list becomes the background color, updated on each drawable state change.
 */
package com.calvodex.pmp.android.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.PMPUtility;

public class RobotoTextView extends AppCompatTextView {

    private ColorStateList tint;

    public RobotoTextView(Context context, String name) {
        super(context);
        // A null name falls back to Regular, giving fonts/Roboto-Regular.ttf.
        if (name == null) {
            name = "Regular";
        }
        String fontName = "fonts/Roboto-" + name + ".ttf";

        setFont(context, fontName);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attrDetails = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableEditText);
        boolean setTint = a.getBoolean(0, false);
        // No color is applied here; the tint only takes effect later, in drawableStateChanged, and
        // only if the list is stateful.
        if (setTint) {
            tint = PMPUtility.INSTANCE.getThemeColorStateListTextView();
        }
        a.recycle();

        String val = attrDetails.getString(0);
        String fontName = "fonts/Roboto-Regular.ttf";
        if (val != null) {
            fontName = "fonts/Roboto-" + val + ".ttf";
        }

        attrDetails.recycle();
        setFont(context, fontName);
    }

    protected void setFont(Context context, String fontName) {

        if (isInEditMode()) {
            return;
        }

        // The match ignores case, so a value of light also maps to the system family instead of an
        // asset.
        if (fontName.equalsIgnoreCase("fonts/Roboto-Light.ttf")) {
            setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        } else {
            Typeface mTypeFace = PMPUtility.INSTANCE.getTypeFace(fontName);
            setTypeface(mTypeFace);
        }

        int flag = getPaintFlags();
        // OR keeps any flags already set and adds subpixel positioning and anti-aliasing.
        flag = flag | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        setPaintFlags(flag);
    }

    public void setNotes(String notes) {
        setText(notes);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tint != null && tint.isStateful())
            updateTintColor();
    }

    private void updateTintColor() {
        int color = tint.getColorForState(getDrawableState(), 0);
        // Unlike the edit text, this replaces the whole background with a solid color instead of
        // filtering a drawable.
        setBackgroundColor(color);
    }


}
