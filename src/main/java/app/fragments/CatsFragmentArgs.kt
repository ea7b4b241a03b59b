/*
 * Carries the list screen's single "type" argument between a Bundle and a typed value. toBundle
 * writes it under the key "type", and fromBundle reads that key back. fromBundle refuses a missing
 * or null value with IllegalArgumentException, so a screen built from its arguments always has a
 * non-null type.
 */
package app.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CatsFragmentArgs(
    val type: String
) : NavArgs {
    /**
     * Builds a fresh Bundle on each call; ListDirections uses it as the navigation arguments.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CatsFragmentArgs {
            // Lets the bundle unparcel values of this app's classes.
            bundle.setClassLoader(CatsFragmentArgs::class.java.classLoader)
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                // A key that is present but holds null is rejected, just like a missing key.
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default, so it must always be supplied.
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return CatsFragmentArgs(type = __type)
        }
    }
}
