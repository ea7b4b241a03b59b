/*
 * Rebuilds the episodes screen's arguments, an integer id and a series name, from the Bundle that
 * ActionSeriesFragmentToEpisodesFragment produces, checking id first and series second.
 */
package app.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class EpisodesFragmentArgs(
    val id: Int,
    val series: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EpisodesFragmentArgs {
            bundle.setClassLoader(EpisodesFragmentArgs::class.java.classLoader)
            val __id : Int
            // Only presence is checked for id, because an Int cannot be null; a missing key throws
            // instead of falling back to 0.
            if (bundle.containsKey("id")) {
                __id = bundle.getInt("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __series : String?
            if (bundle.containsKey("series")) {
                __series = bundle.getString("series")
                // A series key that is present but holds null also throws
                // IllegalArgumentException.
                if (__series == null) {
                    throw IllegalArgumentException("Argument \"series\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"series\" is missing and does not have an android:defaultValue")
            }
            return EpisodesFragmentArgs(series = __series, id = __id)
        }
    }
}
