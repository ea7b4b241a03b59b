/*
 * Loads app data via the repository and writes the wrapped result into appDataState.
 */
package app.viewmodel.coroutines

import app.ads.getResult
import com.midatra.tv.viewmodels.ViewModelSplash

suspend fun ViewModelSplash.getSplashData() {
    appDataState.value = getResult(
        context = repository.context,
        action = { repository.getApp() }
    )
}
