/*
 * Builds the navigation actions that lead from the category list to the movies, series or channels
 * screen. Each factory pairs one action id from R.id with the chosen category in a CatAction.
 */
package app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.midatra.tv.R

/**
 * The list screen's three ways out; each puts the chosen category under "cat", the key the
 * Movies, Series and Channels Args classes read.
 */
class CatsFragmentDirections private constructor() {
    /**
     * As a data class, two actions with the same id and category compare equal, and the Bundle is
     * rebuilt on every read of arguments.
     */
    private data class CatAction(override val actionId: Int, val cat: String) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("cat", this.cat)
                return result
            }
    }

    companion object {
        @JvmStatic
        fun catsToMovies(cat: String): NavDirections =
            CatAction(R.id.action_catsFragment_to_moviesFragment, cat)

        @JvmStatic
        fun catsToSeries(cat: String): NavDirections =
            CatAction(R.id.action_catsFragment_to_seriesFragment, cat)

        @JvmStatic
        fun catsToChannels(cat: String): NavDirections =
            CatAction(R.id.action_catsFragment_to_channelsFragment, cat)
    }
}
