// Stand-in for play-services-oss-licenses' licence detail activity (the library is not served
// here): an AppCompatActivity under the library's name, which the app only tests screens against.
package com.google.android.gms.oss.licenses;

public class OssLicensesActivity extends androidx.appcompat.app.AppCompatActivity {
}
