// Hands on to androidx.databinding.adapters.TextViewBindingAdapter: a() getTextString, b() setText,
// c() setTextWatcher with only the textAttrChanged listener.
package app.data;

import android.widget.TextView;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class s7_2 {
    public static String a(TextView view) { return TextViewBindingAdapter.getTextString(view); }

    public static void b(TextView view, CharSequence text) { TextViewBindingAdapter.setText(view, text); }

    public static void c(TextView view, InverseBindingListener textAttrChanged) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, textAttrChanged);
    }
}
