// Stand-in for play-services-oss-licenses' licence detail activity (the library is not served
// here): an AppCompatActivity under the library's name, which the app only tests screens against.
package com.google.android.gms.oss.licenses;

public class OssLicensesActivity extends androidx.appcompat.app.AppCompatActivity {
    // the licence text, the offset of the licence shown and the scroll view around it
    public android.widget.TextView q2;
    public int r2;
    public android.widget.ScrollView p2;
}
