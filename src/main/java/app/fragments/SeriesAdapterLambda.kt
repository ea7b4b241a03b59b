/*
 * Logs the slug, then switches the player fragment to it, passing 2 to switchVideo.
 */
package app.fragments

import android.util.Log

class SeriesAdapterLambda(
    private val fragment: PlayerFragment
) : (String) -> Unit {
    override fun invoke(slug: String) {
        Log.d("sheda", "setSeriesAdapter: $slug")
        fragment.switchVideo(slug, 2)
    }
}
