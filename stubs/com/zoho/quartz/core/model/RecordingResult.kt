// Stand-in for the vendor screen-recording library's result (the library can't be had): the type of the
// "recordingResult" extra the feedback screen reads; nothing records here, so no such extra is ever given.
package com.zoho.quartz.core.model

import android.os.Parcelable

interface RecordingResult : Parcelable
