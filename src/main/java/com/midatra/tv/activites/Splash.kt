/*
 * Drives the launch screen from the view model's appDataState, which it reads as a LiveData of
 * LoadResult values. While the state is null the system splash stays up and the StateLayout root
 * shows its loading view. A failure shows the error view with a retry lambda, and a success shows
 * the content. Success then runs the detected-app check and, only if it finds nothing, the Play
 * installer check. Hilt is wired by hand through an ActivityComponentManager, so injection and the
 * factory override must be in place before viewModel is first read.
 */
package com.midatra.tv.activites

import activities.SplashInjector
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import app.ads.findEnabledPackageIndex
import app.ads.showDetectedAppDialog
import app.ads.showErrorState
import app.ui.callbacks.BooleanFunctionWrapper
import app.ui.callbacks.PiracyDeniedCallback
import app.ui.callbacks.SplashAllowCallback
import app.ui.callbacks.SplashInitLambda
import com.github.javiersantos.piracychecker.PiracyChecker
import com.github.javiersantos.piracychecker.enums.InstallerID
import com.midatra.tv.databinding.ActivitySplashBinding
import com.midatra.tv.viewmodels.ViewModelSplash
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import paging.LoadResult

/**
 * The launcher: keeps the splash screen up until the app config arrives, then runs the
 * detected-app check and the piracy check; SplashAllowCallback goes on to MainActivity or to the
 * update screen.
 */
class Splash : AppCompatActivity(), GeneratedComponentManagerHolder {

    /**
     * Created on first use: it reads the activity's ViewModelStore, which exists only once the
     * activity is attached.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * Created lazily by the defaultViewModelProviderFactory below, on its first read, which comes
     * after super.onCreate in the keep-on-screen lambda or the observer.
     */
    val viewModel: ViewModelSplash by viewModels()

    /**
     * Assigned in onCreate before the observer is registered, and every branch of the observer
     * reads binding.root, so nothing may observe earlier.
     */
    lateinit var binding: ActivitySplashBinding

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory in Hilt's activity factory, so viewModels() can build a
     * ViewModelSplash with injected constructor arguments.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as SplashInjector).injectSplash(this)
        // installSplashScreen must be called before super.onCreate. Injection just above runs
        // first, so injected fields are set before the activity or splash code reads them.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // appDataState has no value until the first fetch ends, with a result or a failure.
        splashScreen.setKeepOnScreenCondition(BooleanFunctionWrapper { viewModel.appDataState.value == null })
        // Inflated without a parent; setContentView below attaches it.
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Bound to this activity's lifecycle: the current value arrives at once, then each change.
        // A null value and any LoadResult other than Failure or Success fall to the else branch
        // and show loading.
        viewModel.appDataState.observe(this) { result ->
            when (result) {
                // The Refresh button fetches again; its result arrives here too.
                is LoadResult.Failure -> binding.root.showErrorState(result.type, SplashInitLambda(this))
                is LoadResult.Success -> {
                    // Switches the StateLayout to its content, which holds update_container.
                    binding.root.content()
                    // Null means none of the listed apps was found enabled. Any index skips the
                    // piracy check entirely and only shows the dialog.
                    val index = packageManager.findEnabledPackageIndex()
                    if (index != null) {
                        showDetectedAppDialog(index, this)
                    } else {
                        // Checks only that Google Play installed the app. On a pass the allow
                        // callback gets the loaded config value; on a fail PiracyDeniedCallback
                        // runs.
                        PiracyChecker(this)
                            .enableInstallerId(InstallerID.GOOGLE_PLAY)
                            .allowCallback(SplashAllowCallback(this, result.value))
                            .doNotAllowCallback(PiracyDeniedCallback())
                            .start()
                    }
                }
                else -> binding.root.loading()
            }
        }
    }
}
