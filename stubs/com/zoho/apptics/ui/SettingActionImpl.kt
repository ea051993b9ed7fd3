// Stand-in for the vendor SDK's settings-screen action (its core can't be had): the type
// app.tracking.SettingViewModelFactory's kind 0 hands to a view model; nothing builds it here.
package com.zoho.apptics.ui

class SettingActionImpl : app.tracking.ActivityImpl
