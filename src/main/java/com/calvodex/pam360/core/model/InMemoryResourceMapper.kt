package com.calvodex.pam360.core.model

/** Base of the mappers that cache resource ids for one session only; each subclass keeps its resId. */
abstract class InMemoryResourceMapper(resId: String)
