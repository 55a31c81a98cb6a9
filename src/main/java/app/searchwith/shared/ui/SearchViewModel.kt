/*
 * Exposes the repository's engine lists to the UI as state flows and turns UI actions into
 * repository writes launched in the view model's scope. Each edit builds a changed copy of the
 * given engine and passes it to updateEngine, so the UI sees the change only when the repository's
 * flows emit again. Query URLs are built synchronously from the engine's template, space handling
 * and suffix.
 */
package app.searchwith.shared.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.searchwith.shared.data.SearchEngine
import app.searchwith.shared.data.SearchRepository
import app.searchwith.shared.data.SessionMode
import app.searchwith.shared.domain.UrlFormatter
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: SearchRepository
) : ViewModel() {

    /**
     * Upstream stays collected for 5 seconds after the last subscriber leaves, so a short
     * configuration change does not restart it; the value is an empty list until the repository
     * first emits.
     */
    val enabledEngines: StateFlow<List<SearchEngine>> = repository.enabledEngines
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allEngines: StateFlow<List<SearchEngine>> = repository.allEngines
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun updateEngine(engine: SearchEngine) {
        viewModelScope.launch {
            repository.updateEngine(engine)
        }
    }

    fun updateAllEngines(engines: List<SearchEngine>) {
        viewModelScope.launch {
            repository.updateEngines(engines)
        }
    }

    fun addCustomEngine(engine: SearchEngine) {
        viewModelScope.launch {
            repository.addEngine(engine)
        }
    }

    fun deleteEngine(engine: SearchEngine) {
        viewModelScope.launch {
            repository.deleteEngine(engine)
        }
    }

    fun bindAccount(engine: SearchEngine, name: String, token: String) {
        viewModelScope.launch {
            // Only the account name and token change; every other field comes from the engine
            // instance passed in.
            val updated = engine.copy(accountName = name, authToken = token)
            repository.updateEngine(updated)
        }
    }

    fun logoutFromContact(engine: SearchEngine) {
        viewModelScope.launch {
            // Logging out also resets the session mode to DEFAULT, besides clearing both account
            // fields.
            val updated = engine.copy(accountName = null, authToken = null, sessionMode = SessionMode.DEFAULT)
            repository.updateEngine(updated)
        }
    }

    fun setSessionMode(engine: SearchEngine, mode: SessionMode) {
        viewModelScope.launch {
            val updated = engine.copy(sessionMode = mode)
            repository.updateEngine(updated)
        }
    }

    fun togglePin(engine: SearchEngine) {
        viewModelScope.launch {
            // The new state is the negation of the passed instance's flag, e.g. isPinned false is
            // written as true.
            val updated = engine.copy(isPinned = !engine.isPinned)
            repository.updateEngine(updated)
        }
    }

    /**
     * Runs on the caller's thread with no coroutine, and any UnsupportedEncodingException from the
     * formatter reaches the caller.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getFormattedUrl(query: String, engine: SearchEngine): String {
        return UrlFormatter.formatUrl(
            query = query,
            template = engine.baseTemplateUrl,
            spaceMode = engine.spaceHandling,
            customSuffix = engine.affiliateFragment
        )
    }
}
