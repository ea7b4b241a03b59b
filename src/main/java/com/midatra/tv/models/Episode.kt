/*
 * Value pairing an episode title with its slug; equality compares both fields.
 */
package com.midatra.tv.models

data class Episode(
    val title: String,
    val slug: String,
)
