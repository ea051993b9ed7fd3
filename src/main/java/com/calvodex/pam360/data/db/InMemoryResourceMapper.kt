package com.calvodex.pam360.data.db

import androidx.annotation.Keep
import androidx.room.PrimaryKey

// Base for entities that cache resources only for a single session
@Keep
sealed class InMemoryResourceMapper(
    @PrimaryKey(autoGenerate = false)
    var resourceId : String
)
