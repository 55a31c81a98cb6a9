package app.searchwith.community

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import app.searchwith.shared.api.BridgeApiClient
import app.searchwith.shared.data.PinnedSearch
import app.searchwith.shared.data.SearchDatabase
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (its name matches no test pattern, so `mvn test` skips it):
 *   mvn -B -ntp -q test -Dtest=HubLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the bridge replacement, launches CommunityHubActivity under Robolectric with the bridge
 * setting pointed at it, prints the texts the screen shows and saves target/community-hub.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
class HubLauncher {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun launch() = Bridge().use {
        // Two other members sync with the bridge, as their own apps would.
        runBlocking {
            BridgeApiClient.syncUser("QuickFox", 2600)
            BridgeApiClient.syncUser("BraveOwl", 430)
        }
        ActivityScenario.launch(CommunityHubActivity::class.java).use {
            // A pin made as a sister app's pin button makes it; this app only shows pins.
            val socialDao = SearchDatabase.getDatabase(RuntimeEnvironment.getApplication(), MainScope()).socialDao()
            runBlocking { socialDao.pinSearch(PinnedSearch(query = "mechanical keyboard", engineName = "DuckDuckGo", engineIconResName = "ic_duckduckgo", engineUrlTemplate = "https://duckduckgo.com/?q={q}")) }
            rule.waitUntil(20_000) { listOf("Sample_Member", "mechanical keyboard").all { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }

            rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().texts().forEach(::println)
            File("target/community-hub.png").outputStream().use { rule.drawRoot().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/community-hub.png")
        }
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
}
