// Stand-in for the vendor SDK's settings-screen action interface (its core can't be had), as
// app.tracking.SettingViewModelFactory names it.
package app.tracking

interface ActivityImpl
