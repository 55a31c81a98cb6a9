/*
 * Drives CommunityHubActivity under Robolectric against the app's seeded database and a local
 * bridge process, then checks the texts the screen shows and the history rows its clicks write.
 * JUnit makes a new instance for each test, so the field initialisers start a bridge and open the
 * database before each test body runs, and close() tears them down afterwards. Tests set up state
 * (ledger, pins, bridge address) before launch(), wait for text with awaitText, and confirm writes
 * by awaiting the history flow rather than reading it once.
 */
package app.searchwith.community

import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.searchwith.shared.data.PinnedSearch
import app.searchwith.shared.data.PointLedger
import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.data.await
import app.searchwith.shared.data.closeAndForget
import app.searchwith.shared.data.openSeededDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics lets drawRoot read real pixels, and the qualifier gives a 1400dp-tall window, so
 * assertIsDisplayed sees more of the list without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
class CommunityHubTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Starting the bridge sets the app's bridge address property; a test that calls
     * pointBridgeAtAClosedPort overwrites it while this process keeps running.
     */
    private val bridge = Bridge()
    private val db = openSeededDatabase()
    /**
     * Null until launch(), so close() only ends a scenario that was started.
     */
    private var scenario: ActivityScenario<CommunityHubActivity>? = null

    @After
    fun close() {
        // The activity is closed first so the screen stops before its bridge and database go away;
        // closeAndForget comes last so the next test opens a new database.
        scenario?.close()
        bridge.close()
        db.closeAndForget()
    }

    private fun launch() = ActivityScenario.launch(CommunityHubActivity::class.java).also { scenario = it }

    /**
     * Waits up to 15 seconds for at least one node with exactly this text; content arrives
     * asynchronously from database flows and bridge requests, so an assertion made right after
     * launch could fail.
     */
    private fun awaitText(text: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads the pin back to learn its generated id, which the VIEW_PINNED_ history checks need;
     * first { } throws if the flow's first list has no row with this query.
     */
    private fun pin(query: String): PinnedSearch = runBlocking {
        db.socialDao().pinSearch(PinnedSearch(query = query, engineName = "DuckDuckGo", engineIconResName = "ic_duckduckgo", engineUrlTemplate = "https://duckduckgo.com/?q={q}"))
        db.socialDao().getPinnedSearches().first().first { it.query == query }
    }

    @Test
    fun hubShowsTheLedgersRankAndTheBridgesLeaderboardsAfterSyncingTheXp() {
        // The ledger is written before launch, so the first screen already reflects 2600 secure
        // searches.
        runBlocking { db.pointDao().updatePointLedger(PointLedger(secureSearchCount = 2600)) }
        pin("mechanical keyboard")
        launch()
        awaitText("2600 points earned")
        // Indexing [0] allows a text to appear in more than one node; only the first match has to
        // be displayed.
        for (text in listOf("Gold", "2600 XP", "Next: Platinum", "Rank 4 of 9", "Pinned Searches (1)", "mechanical keyboard", "Leaderboards", "Top Active Searches", "Budget mechanical keyboards", "Searched by 42 other Aurora users", "Top Aurora Power Contributors", "Sample_Member")) {
            rule.onAllNodesWithText(text)[0].assertIsDisplayed()
        }
    }

    @Test
    fun bridgeThatIsDownLeavesOnlyTheHeaders() {
        pointBridgeAtAClosedPort()
        launch()
        awaitText("Leaderboards")
        // Pumps the UI for about a second so the refused request can finish; waitUntil cannot wait
        // for something to stay absent.
        repeat(20) { Thread.sleep(50); rule.waitForIdle() }
        rule.onNodeWithText("Not loaded from the bridge").assertIsDisplayed()
        // With the bridge unreachable, the Leaderboards heading stays, but the Top Active Searches
        // block must not appear at all.
        assertEquals(0, rule.onAllNodesWithText("Top Active Searches").fetchSemanticsNodes().size)
    }

    @Test
    fun clickingAPinnedTileLogsItsView() {
        val pin = pin("mechanical keyboard")
        launch()
        awaitText("mechanical keyboard")
        rule.onNodeWithText("mechanical keyboard").performClick()
        // The click is expected to log a history row named after the pin's id; await polls the
        // recent-history flow for up to ten seconds.
        db.socialDao().getRecentHistory().await { rows -> rows.any { it.query == "VIEW_PINNED_${pin.id}" } }
    }

    @Test
    fun adoptingATopSearchWritesItsQueryAndTypeToHistory() {
        launch()
        awaitText("Adopt")
        // Index [1] takes the second Adopt button in screen order; the expected history row holds
        // that top search's query followed by its type.
        rule.onAllNodesWithText("Adopt")[1].performClick()
        db.socialDao().getRecentHistory().await { rows -> rows.any { it.query == "flights lisbon deals" } }
    }

    @Test
    fun pinnedSearchItemLogsItsViewAndSearchEngineItemShowsTheEnginesIcon() {
        val pin = pin("ssd prices")
        // One top-search record with the keys the composable reads; its label and user count make
        // up the text checked below.
        val searches = JSONArray("""[{"label": "Cheap flights", "users_who_searched": 3, "searchQuery": "flights", "searchType": "deals", "engineName": "Google"}]""")
        launch().onActivity {
            // Replacing the activity's content tests the two item composables apart from the rest
            // of the hub.
            it.setContent {
                val scope = rememberCoroutineScope()
                LazyColumn {
                    // Index 0 selects the only pin in the list.
                    item { PinnedSearchItem(listOf(pin), 0, scope, db.socialDao()) }
                    item { SearchEngineItem(listOf(0), 0, searches, db) }
                }
            }
        }
        // The item shows the label and the users_who_searched count together as one sentence.
        rule.onNodeWithText("Cheap flights, searched by 3 users").assertIsDisplayed()
        rule.onNodeWithText("ssd prices").performClick()
        db.socialDao().getRecentHistory().await { rows -> rows.any { it.query == "VIEW_PINNED_${pin.id}" } }
        // Google's icon is the blue placeholder of res/drawable/ic_google.png.
        rule.waitUntil(10_000) { rule.drawRoot().let { b -> IntArray(b.width * b.height).also { px -> b.getPixels(px, 0, b.width, 0, 0, b.width, b.height) } }.any { it == 0xFF4285F4.toInt() } }
    }
}
