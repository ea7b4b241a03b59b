/*
 * Player screen payload; link alone is a var, so it can be reassigned after loading.
 */
package com.midatra.tv.models

data class PlayerChannel(
    val title: String,
    val image: String,
    var link: String,
    val cat: String,
    val type: Int,
    val url: String,
    val body: String,
    val header: String,
    val related: ArrayList<Channel>,
)
