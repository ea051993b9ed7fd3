// Stand-in for material's MaterialCalendar under its obfuscated names: S2 the selector mode (1 day,
// 2 year), o0(mode) sets it, U2/V2 the year and day views, A(id) a string of the fragment.
package com.google.android.material.datepicker;

import android.view.View;
import androidx.fragment.app.Fragment;

public class q_2 extends Fragment {
    public int S2 = 1;
    public View U2, V2;

    public void o0(int mode) { S2 = mode; }

    public String A(int id) { return getString(id); }
}
