/*
 * Runs SearchViewModel over the seeded database through its factory and repository, checking URL
 * formatting and that each edit method's write shows up in allEngines or enabledEngines. Main is
 * replaced by Unconfined before the view model is built and restored after the database is closed.
 * Writes complete asynchronously, so each check awaits the flow until the expected state appears
 * instead of reading it once.
 */
package app.searchwith.shared.ui

import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.data.SearchEngine
import app.searchwith.shared.data.SearchRepository
import app.searchwith.shared.data.SessionMode
import app.searchwith.shared.data.await
import app.searchwith.shared.data.closeAndForget
import app.searchwith.shared.data.openSeededDatabase
import app.searchwith.shared.domain.SpaceHandling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private lateinit var db: SearchDatabase
    private lateinit var vm: SearchViewModel

    @Before
    fun open() {
        // viewModelScope runs on Main; unconfined lets its writes run without pumping the looper.
        Dispatchers.setMain(Dispatchers.Unconfined)
        db = openSeededDatabase()
        // Built after setMain, so the view model's coroutines run on the unconfined dispatcher.
        vm = SearchViewModelFactory(SearchRepository(db.searchEngineDao())).create(SearchViewModel::class.java)
    }

    @After
    fun close() {
        db.closeAndForget()
        Dispatchers.resetMain()
    }

    /**
     * allEngines may not yet contain the engine when first read, so this waits until the name
     * appears and then picks that engine.
     */
    private fun engine(name: String) = vm.allEngines.await { all -> all.any { it.name == name } }.first { it.name == name }

    @Test
    fun formattedUrlUsesTheEnginesTemplateSpacesAndAffiliateFragment() {
        // Amazon's template gets spaces written as plus and its affiliate fragment appended.
        assertEquals("https://www.amazon.com/s?k=usb+c+hub&tag=searchwith-20", vm.getFormattedUrl("usb c hub", engine("Amazon")))
        // Wikipedia's underscore handling turns the space into an underscore in the article path.
        assertEquals("https://en.wikipedia.org/wiki/Ada_Lovelace", vm.getFormattedUrl("Ada Lovelace", engine("Wikipedia")))
    }

    @Test
    fun engineEditsReachTheFlowsInDisplayOrder() {
        vm.updateEngine(engine("Google").copy(isEnabled = false))
        // Disabling Google drops it from enabledEngines, which leaves DuckDuckGo, second in
        // display order, at the front.
        assertEquals("DuckDuckGo", vm.enabledEngines.await { it.isNotEmpty() && it[0].name != "Google" }[0].name)

        // Renumbers the reversed list 1 to 7 so that displayOrder agrees with the new order.
        val reversed = vm.allEngines.value.reversed().mapIndexed { i, e -> e.copy(displayOrder = i + 1) }
        vm.updateAllEngines(reversed)
        // The flow returns engines by displayOrder, so Genius, formerly last, now comes first.
        assertEquals(reversed.map { it.name }, vm.allEngines.await { it[0].name == "Genius" }.map { it.name })

        // displayOrder 8 puts the custom engine after the seven seeded ones.
        vm.addCustomEngine(SearchEngine(category = "Custom", name = "Kagi", baseTemplateUrl = "https://kagi.com/search?q={q}", token = "k", spaceHandling = SpaceHandling.PLUS, affiliateFragment = "", displayOrder = 8))
        vm.deleteEngine(engine("Kagi"))
        // Deletion is confirmed once the list is back to seven engines with no Kagi row.
        vm.allEngines.await { all -> all.size == 7 && all.none { it.name == "Kagi" } }
    }

    @Test
    fun accountBindingSessionModeAndPinRoundTrip() {
        // Binding stores the account name and the token on the engine.
        vm.bindAccount(engine("Perplexity"), "ann", "tok")
        vm.allEngines.await { all -> all.any { it.accountName == "ann" && it.authToken == "tok" } }
        // Each write is awaited before the next edit reads the engine again, so the copy that edit
        // makes carries the earlier changes.
        vm.setSessionMode(engine("Perplexity"), SessionMode.LOGGED_IN)
        vm.allEngines.await { all -> all.any { it.sessionMode == SessionMode.LOGGED_IN } }
        // Logging out clears the account name and token and resets the session mode to DEFAULT.
        vm.logoutFromContact(engine("Perplexity"))
        val loggedOut = vm.allEngines.await { all -> all.any { it.name == "Perplexity" && it.accountName == null } }.first { it.name == "Perplexity" }
        assertNull(loggedOut.authToken)
        assertEquals(SessionMode.DEFAULT, loggedOut.sessionMode)

        // After one toggle, the seeded Perplexity row must read as pinned.
        vm.togglePin(engine("Perplexity"))
        vm.allEngines.await { all -> all.any { it.name == "Perplexity" && it.isPinned } }
    }
}
