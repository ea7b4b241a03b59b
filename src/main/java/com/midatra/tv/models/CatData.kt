/*
 * Pairs a list of Channel items with the boolean hnp flag.
 */
package com.midatra.tv.models

data class CatData(
    val cat: List<Channel>,
    val hnp: Boolean
)
