/*
 * Groups two Ad configurations under the properties start and unity.
 */
package com.midatra.tv.models

data class Ads(
    val start: Ad,
    val unity: Ad
)
