/*
 * Value identifying a channel by numeric id, with title, image and slug strings.
 */
package com.midatra.tv.models

data class Channel(
    val id: Int,
    val title: String,
    val image: String,
    val slug: String
)
