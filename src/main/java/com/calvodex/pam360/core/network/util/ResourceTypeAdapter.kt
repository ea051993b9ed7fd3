/*
 * Maps a resource type string to a ResourceType through ResourceTypeLookup, falling back to OTHER;
 * writing emits the constant's name.
 */
package com.calvodex.pam360.core.network.util

import app.model.ResourceTypeLookup
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.calvodex.pam360.core.model.ResourceType

/**
 * Unknown resource types are read as OTHER carrying the raw name.
 */

class ResourceTypeAdapter : TypeAdapter<ResourceType>() {

    override fun write(out: JsonWriter, value: ResourceType) {
        out.value(value.name)
    }

    override fun read(jIn: JsonReader): ResourceType {
        val string = jIn.nextString()
        // An empty string gives OTHER without setting its resourceName.
        if (string.isNullOrEmpty()) {
            return ResourceType.OTHER
        }
        return ResourceTypeLookup.findByResourceName(string) ?: ResourceType.OTHER.also {
            // The unmatched text is stored on the OTHER constant itself.
            it.resourceName = string
        }
    }
}
