/*
 * Exercises SearchDatabase and its DAOs on the app's own first-run-seeded instance: the seed
 * contents, the history limit and order, pin order, interest upserts and the point ledger. Each
 * test opens the database through openSeededDatabase, which waits for the seed, and closeAndForget
 * drops the singleton afterwards. Suspend DAO calls run inside runBlocking, while writes that
 * return before they land are confirmed with the flow await helper.
 */
package app.searchwith.shared.data

import app.searchwith.shared.domain.SpaceHandling
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchDatabaseTest {
    private val db = openSeededDatabase()
    private val social = db.socialDao()

    @After
    fun close() = db.closeAndForget()

    @Test
    fun firstRunSeedsEnginesInOrderInterestsAndTheLedger() = runBlocking {
        val engines = db.searchEngineDao().getAllEngines().first()
        // The seeded engines come back in displayOrder, numbered 1 to 7 with no gaps.
        assertEquals(listOf("Google", "DuckDuckGo", "Bing Images", "Perplexity", "Wikipedia", "Amazon", "Genius"), engines.map { it.name })
        assertEquals((1..7).toList(), engines.map { it.displayOrder })
        // The seeded Wikipedia row writes spaces as underscores, which the view-model test relies
        // on for its article URL.
        assertEquals(SpaceHandling.UNDERSCORE, db.searchEngineDao().getEngineByName("Wikipedia")!!.spaceHandling)
        assertEquals("Google", db.searchEngineDao().getFirstPinnedEngine()!!.name)
        assertEquals(listOf("Hardware", "Travel"), db.interestDao().getAllInterests().first().map { it.name })
        // The seeded ledger equals a default-constructed PointLedger, so every counter starts at
        // its default.
        assertEquals(PointLedger(), db.pointDao().getPointLedgerSync())
    }

    @Test
    fun recentHistoryIsTheFiveNewestAndRowsCanBeDeletedOrCleared() = runBlocking {
        // Timestamps 1 to 6 make q6 the newest row.
        for (t in 1L..6L) social.logSearchHistory(SearchHistory(query = "q$t", engineName = "Google", timestamp = t))
        val recent = social.getRecentHistory().first()
        // Recent history is newest first and capped at five, so q1 is left out.
        assertEquals(listOf("q6", "q5", "q4", "q3", "q2"), recent.map { it.query })
        social.deleteHistoryItem(recent[0].id)
        // The cap applies on every read: deleting q6 lets q1 back into the five.
        assertEquals(listOf("q5", "q4", "q3", "q2", "q1"), social.getRecentHistory().first().map { it.query })
        social.clearAllHistory()
        assertEquals(emptyList<SearchHistory>(), social.getRecentHistory().first())
    }

    @Test
    fun pinsListNewestFirstUntilUnpinned() = runBlocking {
        // pinTimestamp, not insertion order, decides the list order.
        social.pinSearch(PinnedSearch(query = "old", engineName = "Google", engineUrlTemplate = "u", pinTimestamp = 1))
        // An anonymized pin may carry a null query.
        social.pinSearch(PinnedSearch(query = null, engineName = "Wikipedia", engineUrlTemplate = "u", isAnonymized = true, pinTimestamp = 2))
        val pins = social.getPinnedSearches().first()
        // Newest first: the pin with timestamp 2 comes before the one with timestamp 1.
        assertEquals(listOf(null, "old"), pins.map { it.query })
        social.unpinSearch(pins[0].id)
        assertEquals(listOf("old"), social.getPinnedSearches().first().map { it.query })
    }

    @Test
    fun socialEventsAndAdoptedSearchesAreStoredAsHistory() {
        // The event string itself is stored as the query of a history row.
        runBlocking { social.logSocialEvent("VIEW_PINNED_7") }
        // The test runs on the main thread, where Room refuses database work: the call must hand it off.
        db.dbQueries.insertSearchHistory("rust async web")
        // Waits for both rows because the insert made from the main thread lands later.
        val rows = social.getRecentHistory().await { it.size == 2 }
        assertEquals(setOf("VIEW_PINNED_7", "rust async web"), rows.map { it.query }.toSet())
    }

    @Test
    fun interestsReplaceOrUpdateByNameAndTheLedgerUpserts() = runBlocking {
        val interests = db.interestDao()
        // Hardware already exists from the seed; inserting it again replaces it by name, and
        // Finance is added.
        interests.insertInterests(listOf(InterestCategory("Hardware", isEnabled = true), InterestCategory("Finance")))
        interests.updateInterest(InterestCategory("Travel", isRedacted = true, contributionPointsValue = 5))
        // Cooking has no row, so this update changes nothing, and Cooking is absent from the set
        // below.
        interests.updateInterest(InterestCategory("Cooking", isEnabled = true))
        assertEquals(
            setOf(InterestCategory("Hardware", isEnabled = true), InterestCategory("Finance"), InterestCategory("Travel", isRedacted = true, contributionPointsValue = 5)),
            interests.getAllInterests().first().toSet()
        )

        db.pointDao().updatePointLedger(PointLedger(secureSearchCount = 3, telemetrySearchCount = 1, maxSearchCount = 2))
        // Counts of 3, 1 and 2 weigh to 13 XP; the flow is awaited until a positive total shows
        // that the write has landed.
        assertEquals(13, db.pointDao().getPointLedger().await { it!!.totalXP > 0 }!!.totalXP)
        // A row with id 2 leaves row 1 alone, and the synchronous read still gives 13, so row 1 is
        // the row that is read.
        db.pointDao().updatePointLedger(PointLedger(id = 2, adsSearchCount = 9))
        assertEquals(13, db.pointDao().getPointLedgerSync()!!.totalXP)
        // An unknown engine name gives null rather than throwing.
        assertNull(db.searchEngineDao().getEngineByName("Nope"))
    }
}
