/*
 * Rebuilds the channels screen's single required argument, cat, from a navigation Bundle.
 */
package app.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChannelsFragmentArgs(
    val cat: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChannelsFragmentArgs {
            // The class loader is set before reading so that any values in the bundle unpack with
            // the app's classes.
            bundle.setClassLoader(ChannelsFragmentArgs::class.java.classLoader)
            val __cat : String?
            if (bundle.containsKey("cat")) {
                __cat = bundle.getString("cat")
                if (__cat == null) {
                    throw IllegalArgumentException("Argument \"cat\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value both throw IllegalArgumentException, so no
                // default is ever returned.
                throw IllegalArgumentException("Required argument \"cat\" is missing and does not have an android:defaultValue")
            }
            return ChannelsFragmentArgs(cat = __cat)
        }
    }
}
