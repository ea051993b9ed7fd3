// Stand-in for the vendor app-lock library's activity (the tree's com/zoho/authentication/activities/
// AuthenticationActivity.kt needs about 20 classes of that library that are missing): nothing in the
// current app starts it; the Application only tests whether the paused activity is one.
package com.zoho.authentication.activities

import androidx.appcompat.app.AppCompatActivity

class AuthenticationActivity : AppCompatActivity()
