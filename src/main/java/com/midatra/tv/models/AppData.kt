/*
 * Value with version number, signature, link, size text and nested Ads configuration.
 */
package com.midatra.tv.models

data class AppData(
    val version: Int,
    val signature: String,
    val link: String,
    val size: String,
    val ads: Ads
)
