/*
 * Checks that the theme choice made in the main activity's menu dialog turns night mode on, and
 * that a freshly created App applies the stored choice on start. Both steps change
 * AppCompatDelegate's process-wide default, so the test resets it to follow-system afterwards.
 */
package com.midatra.tv

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import server.idleUntil
import java.lang.ref.WeakReference
import support.Main

@RunWith(AndroidJUnit4::class)
class ThemeTest {
    /** Dark chosen in the menu's theme dialog turns night mode on, and a fresh App start applies the stored choice. */
    @Test
    fun darkChoiceAppliedAndRestored() {
        val m = Main()
        // Drops every registered delegate except this activity's from the static set, so the
        // night-mode change reaches only this activity and not delegates left over from other
        // tests.
        ReflectionHelpers.getStaticField<MutableSet<WeakReference<AppCompatDelegate>>>(AppCompatDelegate::class.java, "sActivityDelegates")
            .retainAll { it.get() === m.activity.delegate }
        shadowOf(m.activity).clickMenuItem(R.id.action_theme)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(Looper.getMainLooper()).idle()
        // Selects the row at position 1, which the test expects to be Dark.
        dialog.listView.run { performItemClick(getChildAt(1), 1, 1) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !dialog.isShowing }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Resets the default first, so only App.onCreate can set night mode again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        App().apply {
            // App needs a base context before onCreate, so it is attached to the running
            // application's base context.
            ReflectionHelpers.callInstanceMethod<Unit>(Application::class.java, this, "attach", ClassParameter.from(Context::class.java, m.activity.application.baseContext))
        }.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The default night mode is static, so it is restored for the tests that follow.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        m.server.stop()
    }
}
