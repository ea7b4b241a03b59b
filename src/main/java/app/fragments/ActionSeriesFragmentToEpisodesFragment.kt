/*
 * Navigation action from the series screen to the episodes screen; its bundle carries the "series"
 * and "id" keys that EpisodesFragmentArgs.fromBundle reads back.
 */
package app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.midatra.tv.R

data class ActionSeriesFragmentToEpisodesFragment(
    val id: Int,
    val series: String
) : NavDirections {
    override val actionId = R.id.action_seriesFragment_to_episodesFragment
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("series", this.series)
            result.putInt("id", this.id)
            return result
        }
}
