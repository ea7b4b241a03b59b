/*
 * Reacts to a failed license check by logging and then throwing, which stops the app instead of
 * letting it run.
 */
package app.ui.callbacks

import android.util.Log
import com.github.javiersantos.piracychecker.callbacks.DoNotAllowCallback
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError
import com.github.javiersantos.piracychecker.enums.PirateApp

class PiracyDeniedCallback : DoNotAllowCallback {
    override fun doNotAllow(error: PiracyCheckerError, app: PirateApp?) {
        Log.d("sheda", "chekIsSafe: ");

        // The error and app arguments are not used, so every denial ends in the same exception.
        throw RuntimeException("Unofficial or modified version detected");
    }
}
