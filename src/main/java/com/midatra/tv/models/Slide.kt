/*
 * One entry of Home.slides, holding an image, a slug and an Int type.
 */
package com.midatra.tv.models

data class Slide(
    val image: String,
    val slug: String,
    val type: Int,
)
