/*
 * Pairs one list of Episode entries with a Boolean flag named hnp.
 */
package com.midatra.tv.models

data class SeriesData(
    val cat: List<Episode>,
    val hnp: Boolean
)
