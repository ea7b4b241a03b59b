/*
 * Main screen that hosts navigation, the search and theme menu, and the player, and shows
 * interstitial ads between items. onCreate injects dependencies, inflates the layout, wires the
 * NavController and, when ads allow, preloads an interstitial. Opening an item first tries to show
 * that ad, then either switches a player already shown or adds a new PlayerFragment to the player
 * container. The theme dialog reads the stored choice from App and passes the picked index to
 * DialogClickListener.
 */
package com.midatra.tv.activites

import activities.MainActivityInjector
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ads.UnityLoadListener
import app.ads.UnityShowListener
import app.fragments.PlayerFragment
import app.ui.callbacks.DialogClickListener
import app.ui.callbacks.MenuExpandListener
import app.ui.callbacks.SearchQueryListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.midatra.tv.App
import com.midatra.tv.R
import com.midatra.tv.databinding.ActivityMainBinding
import com.midatra.tv.viewmodels.ViewModelHome
import com.unity3d.ads.UnityAds
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlin.jvm.internal.Ref

/**
 * Hosts the navigation graph under the toolbar (search and theme items) and the player above it.
 */
class MainActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    companion object {
        /**
         * Unity's interstitial placement, beside the "Banner_Android" banner placement.
         */
        const val INTERSTITIAL_PLACEMENT = "Interstitial_Android"
    }

    /**
     * Created on first use: it reads the activity's ViewModelStore, which exists only once the
     * activity is attached.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * Shared with the list fragments (activityViewModels); its AdManager holds the ads config
     * that Splash handed on.
     */
    val homeViewModel: ViewModelHome by viewModels()

    lateinit var binding: ActivityMainBinding
    lateinit var navHostFragment: NavHostFragment
    lateinit var navController: NavController

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory, so view models such as homeViewModel are built through Hilt's
     * factory with their dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainActivityInjector).injectMainActivity(this)
        // Injection has already run, so injected fields are set before super.onCreate can restore
        // fragments that read them.
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The cast needs the layout's nav host container to hold a NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(binding.navHostFragment.id) as NavHostFragment
        navController = navHostFragment.navController
        // The first interstitial is loaded ahead, so it can show when the first item opens.
        if (interstitialEnabled()) loadInterstitial()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        (searchItem.actionView as SearchView).setOnQueryTextListener(SearchQueryListener(this))
        searchItem.setOnActionExpandListener(MenuExpandListener(this))
        // Returning true makes the menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_theme) {
            showThemeDialog()
            return true
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The single-choice theme dialog: the stored choice starts checked, and DialogClickListener
     * applies the checked one on confirm.
     */
    fun showThemeDialog() {
        // An IntRef lets the choice callback and DialogClickListener share one mutable index. With
        // a stored 2, item 2 starts checked; tapping item 0 sets 0, and OK passes 0 on. Closing
        // the dialog without OK changes nothing.
        val selected = Ref.IntRef()
        selected.element = (application as App).selection
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.theme)
            .setSingleChoiceItems(R.array.theme_choices, selected.element) { _, which ->
                selected.element = which
            }
            .setPositiveButton(android.R.string.ok, DialogClickListener(this, selected))
            .show()
    }

    /**
     * Opens an item in the player (type 0 channel, 1 movie, 2 episode): a player already shown
     * switches to it, else a new PlayerFragment is added over the screen.
     */
    fun openItem(slug: String, type: Int) {
        showInterstitial()
        // Only the first PlayerFragment in this activity's fragment manager is switched.
        val player = supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().firstOrNull()
        if (player != null) {
            player.switchVideo(slug, type)
        } else {
            val fragment = PlayerFragment()
            // The slug and type keys carry the item into the new PlayerFragment.
            fragment.arguments = bundleOf("slug" to slug, "type" to type)
            supportFragmentManager.beginTransaction()
                .add(binding.playerContainer.id, fragment)
                .commit()
        }
    }

    private fun interstitialEnabled(): Boolean {
        // Without an ads config, interstitials stay off; with one, both the enabled flag and ad2
        // must be true.
        val ads = homeViewModel.adsManager.ads ?: return false
        return ads.unity.enabled && ads.unity.ad2
    }

    private fun loadInterstitial() {
        val adsManager = homeViewModel.adsManager
        // ads!! cannot fail here, because both callers first pass interstitialEnabled, which
        // returns false when ads is null.
        UnityAds.load(INTERSTITIAL_PLACEMENT, UnityLoadListener(adsManager, adsManager.ads!!.start, this))
    }

    /**
     * Shows the loaded interstitial; when none is loaded yet, loads one for the next item. The
     * listeners fall back to StartApp when its ad2 slot allows.
     */
    private fun showInterstitial() {
        if (!interstitialEnabled()) return
        val adsManager = homeViewModel.adsManager
        // When adLoaded is false, nothing is shown for this item and a load starts for a later
        // one.
        if (adsManager.adLoaded) {
            UnityAds.show(this, INTERSTITIAL_PLACEMENT, UnityShowListener(adsManager, adsManager.ads!!.start, this))
        } else {
            loadInterstitial()
        }
    }
}
