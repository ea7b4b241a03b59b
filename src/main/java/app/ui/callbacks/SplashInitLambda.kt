/*
 * When invoked, starts loading splash data in the view model's coroutine scope, so the call
 * returns at once and the work is tied to the view model's lifetime.
 */
package app.ui.callbacks

import androidx.lifecycle.viewModelScope
import app.viewmodel.coroutines.getSplashData
import com.midatra.tv.activites.Splash
import kotlinx.coroutines.launch

class SplashInitLambda(private val splash: Splash) : () -> Unit {
    override fun invoke() {
        val viewModel = splash.viewModel;
        viewModel.viewModelScope.launch {
            viewModel.getSplashData();
        }
    }
}
