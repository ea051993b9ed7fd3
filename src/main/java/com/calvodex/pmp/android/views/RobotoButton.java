/*
 * Button that loads a Roboto font named by the first attribute of the RobotoTextView styleable,
 * using the asset path fonts/Roboto-<value>.ttf. When the attribute is absent it uses Medium, so
 * it loads fonts/Roboto-Medium.ttf.
 */
package com.calvodex.pmp.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.PMPUtility;

public class RobotoButton extends AppCompatButton {

    public RobotoButton(Context context) {
        super(context);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attrDetails = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
        String val = attrDetails.getString(0);
        if (val == null) {
            val = "Medium";
        }
        String fontName = "fonts/Roboto-" + val + ".ttf";
        // The attribute value was already copied into fontName, so recycling here is done before
        // the font is loaded.
        attrDetails.recycle();
        setFont(context, fontName);
    }

    protected void setFont(Context context, String fontName) {
        // In the layout editor the typeface lookup is skipped and the default font is kept.
        if (isInEditMode()) {
            return;
        }
        Typeface mTypeFace = PMPUtility.INSTANCE.getTypeFace(fontName);
        setTypeface(mTypeFace);
    }
}
