/*
 * Companion-only data: two fixed lists of equal length.
 */
package com.midatra.tv.models

/**
 * Gson writes an instance as the body of the type-1 token request; it has no fields, so the body
 * is "{}". pkg and names are the apps the detected-app check looks for, index for index.
 */
class Json {
    companion object {
        /**
         * Three packages share one display name, so keep both lists the same length and order
         * whenever an entry is added.
         */
        val pkg = listOf(
            "com.chelpus.lackypatch",
            "com.dimonvideo.luckypatcher",
            "com.forpda.lp",
            "cc.madkite.freedom"
        )
        val names = listOf(
            "Lucky Patcher",
            "Lucky Patcher",
            "Lucky Patcher",
            "Freedom"
        )
    }
}
