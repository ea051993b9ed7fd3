// Hands on to androidx.databinding.adapters.TextViewBindingAdapter under the names the files use:
// getTextValue() getTextString, setText/setTextValue/setFieldText() setText, setListener/setTextListener/
// setFieldListener/setTextWatcher() setTextWatcher with only the textAttrChanged listener.
package app.data;

import android.widget.TextView;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Every listener setter passes null for the before, on and after text-change listeners, so a text
 * change reaches only the inverse-binding listener, which the library's four-listener
 * setTextWatcher would also accept.
 */
public final class BindingAdapters {
    public static String getTextValue(TextView view) { return TextViewBindingAdapter.getTextString(view); }

    public static void setText(TextView view, CharSequence text) { TextViewBindingAdapter.setText(view, text); }

    public static void setTextValue(TextView view, CharSequence text) { setText(view, text); }

    public static void setFieldText(TextView view, CharSequence text) { setText(view, text); }

    public static void setListener(TextView view, InverseBindingListener listener) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, listener);
    }

    public static void setTextListener(TextView view, InverseBindingListener listener) { setListener(view, listener); }

    public static void setFieldListener(TextView view, InverseBindingListener listener) { setListener(view, listener); }

    public static void setTextWatcher(TextView view, InverseBindingListener listener) { setListener(view, listener); }
}
