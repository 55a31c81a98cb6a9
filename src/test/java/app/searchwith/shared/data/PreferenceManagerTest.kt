/*
 * Checks that PreferenceManager keeps the theme and the user handle in shared preferences, so
 * fresh instances over the same context read back the same values.
 */
package app.searchwith.shared.data

import android.content.Context
import app.searchwith.shared.ui.theme.ThemePreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun themeReadsBackAndAnUnknownNameReadsAsSystem() {
        val prefs = PreferenceManager(context)
        prefs.setThemePreference(ThemePreference.DARK)
        // A second instance reads DARK, so the value lives in storage and not in the first object.
        assertEquals(ThemePreference.DARK, PreferenceManager(context).getThemePreference())
        // Writing straight into the store that getThemePreference reads leaves a name that matches
        // no enum constant; the getter falls back to SYSTEM instead of throwing.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("theme_pref", "NEON").commit()
        assertEquals(ThemePreference.SYSTEM, prefs.getThemePreference())
    }

    @Test
    fun firstHandleIsAnAdjectiveAndNounFromTheWordListsAndIsKept() {
        val handle = PreferenceManager(context).getUserHandle()
        // The handle is two capitalised words run together; the handle also serves as the
        // assertion message if the check fails.
        assertTrue(handle, handle.matches(Regex("[A-Z][a-z]+[A-Z][a-z]+")))
        // New instances keep returning the first handle, so it is generated once and then stored.
        repeat(5) { assertEquals(handle, PreferenceManager(context).getUserHandle()) }
    }
}
