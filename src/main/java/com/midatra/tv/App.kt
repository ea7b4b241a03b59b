/*
 * Applies the stored day/night theme when the process starts, and again whenever the theme dialog
 * confirms a new choice. The choice is kept as an int under "theme" in the "PREFERENCE"
 * preferences.
 */
package com.midatra.tv

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import di.AppBase

class App : AppBase() {

    /**
     * The theme chosen in MainActivity's dialog: 0 light, 1 dark, 2 follow the system (the
     * default until a choice is stored).
     */
    val selection: Int
        get() = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getInt("theme", 2)

    override fun onCreate() {
        super.onCreate()
        // Applied here, before any activity is created, so the first screen opens in the chosen
        // mode.
        applyNightMode(selection)
    }

    /**
     * Stores the choice the dialog confirmed and applies it at once.
     */
    fun applySelection(index: Int) {
        getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putInt("theme", index).apply()
        applyNightMode(index)
    }

    /**
     * Any index other than 0 or 1, including 2, follows the system.
     */
    private fun applyNightMode(index: Int) {
        AppCompatDelegate.setDefaultNightMode(
            when (index) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
