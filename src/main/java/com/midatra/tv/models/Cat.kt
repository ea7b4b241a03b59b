/*
 * Immutable pair of a title and an image string, compared by value.
 */
package com.midatra.tv.models

data class Cat(
    val title: String,
    val image: String
)
