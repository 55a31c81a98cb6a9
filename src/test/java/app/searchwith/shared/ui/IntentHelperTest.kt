/*
 * Checks which intent launchBrowser picks for each session mode, reading each intent back from
 * Robolectric's record of started activities. Incognito goes to a fixed component with the URL as
 * an extra, the default mode views the URL, and the logged-in mode views it as a Custom Tab
 * carrying a session extra. Every intent must carry FLAG_ACTIVITY_NEW_TASK because it is started
 * from the application context.
 */
package app.searchwith.shared.ui

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.searchwith.shared.data.SearchEngine
import app.searchwith.shared.data.SessionMode
import app.searchwith.shared.domain.SpaceHandling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val url = "https://duckduckgo.com/?q=ssd%20prices"

    private fun open(mode: SessionMode): Intent {
        // Only sessionMode differs between the calls.
        launchBrowser(app, url, SearchEngine(category = "Search", name = "DuckDuckGo", baseTemplateUrl = "https://duckduckgo.com/?q={q}", token = "ddg", spaceHandling = SpaceHandling.PERCENT20, affiliateFragment = "", sessionMode = mode, displayOrder = 1))
        // nextStartedActivity takes a recorded launch off the list, so each open() reads a
        // different intent.
        return shadowOf(app).nextStartedActivity.also { assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) }
    }

    @Test
    fun eachSessionModeStartsItsOwnIntentInANewTask() {
        val incognito = open(SessionMode.INCOGNITO)
        assertEquals(ComponentName("app.searchwith.incognito", "app.searchwith.incognito.IncognitoActivity"), incognito.component)
        assertEquals(url, incognito.getStringExtra("url"))

        val default = open(SessionMode.DEFAULT)
        assertEquals(Intent.ACTION_VIEW, default.action)
        assertEquals(Uri.parse(url), default.data)

        val customTab = open(SessionMode.LOGGED_IN)
        assertEquals(Intent.ACTION_VIEW, customTab.action)
        assertEquals(Uri.parse(url), customTab.data)
        // The session extra marks this view intent as a Custom Tab; the default intent is checked
        // only by its action and data.
        assertTrue(customTab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
