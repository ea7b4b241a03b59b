/*
 * Immutable value holding an ad unit string, an enabled flag, and ad1/ad2 flags.
 */
package com.midatra.tv.models

data class Ad(
    val unit: String,
    val enabled: Boolean,
    val ad1: Boolean,
    val ad2: Boolean
)
